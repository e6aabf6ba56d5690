package com.zenlavex;

import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenlavex.Activity.MainActivity;
import com.xian.music.mp3player.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Movies").mkdirs();
        Files.write(new File(root, "Movies/b.mp4").toPath(), new byte[10]);
        Files.write(new File(root, "Movies/a.mp4").toPath(), new byte[10]);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        System.out.println("tabs " + tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText());
    }
}
