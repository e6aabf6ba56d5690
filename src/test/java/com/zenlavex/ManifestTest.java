/*
 * Asks the package manager for every activity in the manifest, expects eight, and takes each one
 * through create, start and resume, failing with the activity's name if any of them finishes
 * itself on the way.
 */
package com.zenlavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ManifestTest extends AppTestBase {

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertEquals(8, activities.length);
        for (ActivityInfo info : activities) {
            // VideoListActivity is opened with the folder to list.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                    new Intent().putExtra("FolderName", "Movies")).setup().get();
            idle();
            // Every activity gets the same intent with only the FolderName extra, so an activity
            // that finishes without other extras fails here.
            assertFalse(info.name, activity.isFinishing());
        }
    }
}
