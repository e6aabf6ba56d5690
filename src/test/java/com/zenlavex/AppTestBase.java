/*
 * Base for the Robolectric tests. Before each test it makes AsyncTasks run at once, registers
 * MediaStoreProvider under the media authority and clears static state that would otherwise leak
 * from one test to the next. Subclasses then write files with video, launch screens with start,
 * which drains the main looper, and read the results through nextStarted and page.
 */
package com.zenlavex;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zenlavex.ads.NativeAdLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import standin.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/** Emulated storage with the media-store stand-in over it, and AsyncTasks run in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Root of the emulated external storage, set in setUpDevice; every path passed to video is
     * resolved against it.
     */
    protected File storage;

    @Before
    public void setUpDevice() throws Exception {
        // With Runnable::run as the executor, a task started on the main thread finishes its
        // background work before execute returns, so the tests need no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        storage = Environment.getExternalStorageDirectory();
        // Both fields are static, so values set by one test would otherwise reach the next.
        MyApplication.hiddenVideos.clear();
        MyApplication.shouldRefresh = false;
        // NativeAdLoader keeps the context of its first caller, which is another test's activity.
        Field instance = NativeAdLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider keeps the roots it resolved, which lie in another test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected File video(String relativePath) throws Exception {
        File file = new File(storage, relativePath);
        file.getParentFile().mkdirs();
        // Writes 1024 zero bytes so the file exists and is not empty; a file already at that path
        // is overwritten.
        Files.write(file.toPath(), new byte[1024]);
        return file;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static Intent nextStarted() {
        // Removes and returns the oldest started-activity intent not yet taken, or null when none
        // was started, which is how the tests show that nothing opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view of the activity's page of the given type. */
    protected static View page(AppCompatActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup takes the activity through create, start and resume; idling afterwards runs the
        // work it posted to the main thread.
        idle();
        return activity;
    }
}
