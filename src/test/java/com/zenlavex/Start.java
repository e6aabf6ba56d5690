/*
 * Writes sample video files and registers a media provider, then finds the package's launcher
 * activity through the package manager, builds it with Robolectric, and reads the tab titles and
 * video rows back out of its views. The work sits in a JUnit test method so that
 * RobolectricTestRunner prepares the Android environment, and main only runs that test and maps
 * its result to an exit code.
 */
package com.zenlavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenlavex.fragments.VideoListFragment;
import com.xian.music.mp3player.musicplayer.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import standin.MediaStoreProvider;

/**
 * The start, not a test: launches the app under Robolectric the way a phone's launcher does, over a
 * few sample videos, and prints what the first screen shows. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Each sample is 2048 zero bytes, and Diary.mp4 sits in the dot-folder .private, so the
        // output shows whether videos in hidden folders are listed.
        for (String sample : new String[]{"Holiday/Beach.mp4", "Holiday/Mountains.mkv", ".private/Diary.mp4"}) {
            File file = new File(storage, sample);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[2048]);
        }
        // Registering under the authority media, which MediaStore content URIs use, sends the
        // app's media queries to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume; the cast throws if the
        // launcher activity is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of idling the main looper and sleeping 20 ms, about one second in all, give
        // work on other threads time to post its results before the views are read.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        System.out.println("Application: " + context.getClass().getName() + ", screen: " + launcher.getName());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText());
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoListFragment) {
                RecyclerView rows = fragment.getView().findViewById(R.id.recyclerView);
                // getChildCount counts only the rows the RecyclerView has laid out, so a list
                // longer than the screen prints just its visible part.
                for (int i = 0; i < rows.getChildCount(); i++) {
                    View row = rows.getChildAt(i);
                    System.out.println("Video row " + i + ": " + ((TextView) row.findViewById(R.id.videoTitle)).getText()
                            + " | " + ((TextView) row.findViewById(R.id.videoSize)).getText());
                }
            }
        }
    }
}
