/*
 * Robolectric tests of the app's video lists: the VideoListFragment, FileScanFragment and
 * FolderFragment pages of MainActivity, and VideoListActivity for one folder. Each test places
 * files with the video helper and starts an activity. It then idles so loading finishes, reads the
 * RecyclerView's laid-out rows, and checks the files, intents and static state that taps leave
 * behind. MyApplication.shouldRefresh acts as a static flag: a hide or a delete sets it, and a
 * resume while it is set reloads the list.
 */
package com.zenlavex;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.Activity.MainActivity;
import com.zenlavex.Activity.VideoListActivity;
import com.zenlavex.Activity.VideoPlayerActivity;
import com.zenlavex.Utils.PrefsHelper;
import com.zenlavex.fragments.FileScanFragment;
import com.zenlavex.fragments.FolderFragment;
import com.zenlavex.fragments.VideoListFragment;
import com.xian.music.mp3player.musicplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.zenlavex.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VideoListTest extends AppTestBase {

    /**
     * The list is looked up before idling, so the idle lets the fragment's loading and layout
     * finish and the returned view already holds its rows.
     */
    private RecyclerView videoTab(MainActivity activity) {
        RecyclerView rows = page(activity, VideoListFragment.class).findViewById(R.id.recyclerView);
        idle();
        return rows;
    }

    @Test
    public void videoTabListsVideosInNameOrderAndATapPlaysFromThatRow() throws Exception {
        // b is added before a, so the expected a-then-b order can only come from sorting by name,
        // not from creation order.
        video("Movies/b.mp4");
        video("Movies/a.mp4");
        RecyclerView rows = videoTab(start(MainActivity.class, new Intent()));
        assertEquals(2, rows.getChildCount());
        assertEquals("a.mp4", text(rows.getChildAt(0), R.id.videoTitle));
        assertEquals("b.mp4", text(rows.getChildAt(1), R.id.videoTitle));

        // Row 1 is b.mp4, and the started intent is expected to carry that tapped index as
        // position, with the action New.
        rows.getChildAt(1).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("New", play.getAction());
        assertEquals(1, play.getIntExtra("position", -1));
    }

    @Test
    public void aRefreshAfterAnEmptyListShowsTheVideosFoundThen() throws Exception {
        // Built directly with no videos present, so the first load finds nothing and the list is
        // hidden with GONE.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        RecyclerView rows = videoTab(controller.get());
        assertEquals(View.GONE, rows.getVisibility());

        video("Movies/a.mp4");
        // The flag set before pause and resume is what makes the resumed activity reload; the same
        // RecyclerView is then checked, so the list must update in place.
        MyApplication.shouldRefresh = true;
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void rowsShowTheDurationAsThePlayerShowsTimesAndNothingWhereItIsUnknown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File longOne = video("Movies/a.mp4");
        File shortOne = video("Movies/b.mp4");
        video("Movies/c.mp4");
        // Durations in milliseconds are registered against the FileProvider uri with the app's
        // provider authority, so they reach the app only if it reads MediaMetadataRetriever
        // through that same uri.
        for (Object[] clip : new Object[][]{{longOne, "3725000"}, {shortOne, "125000"}}) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context,
                            FileProvider.getUriForFile(context, "com.xian.music.mp3player.musicplayer.provider", (File) clip[0])),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, (String) clip[1]);
        }
        RecyclerView rows = videoTab(start(MainActivity.class, new Intent()));
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, shown as 01:02:05; 125000 ms is 2 min 5 s
        // and, being under an hour, drops the hours field; c.mp4 has no duration registered and
        // shows empty text.
        assertEquals("01:02:05", text(rows.getChildAt(0), R.id.videoDuration));
        assertEquals("02:05", text(rows.getChildAt(1), R.id.videoDuration));
        assertEquals("", text(rows.getChildAt(2), R.id.videoDuration));
    }

    @Test
    public void hiddenTabListsVideosOfHiddenFoldersButNotOfThePrivateFolder() throws Exception {
        // Only .secret should be listed: .vidplayer is the folder that hides move files into, and
        // Movies is not a hidden folder.
        video(".secret/x.mp4");
        video(".vidplayer/y.mp4");
        video("Movies/z.mp4");
        MainActivity activity = start(MainActivity.class, new Intent());
        RecyclerView rows = page(activity, FileScanFragment.class).findViewById(R.id.recyclerView);
        idle();
        assertEquals(1, rows.getChildCount());
        assertEquals("x.mp4", text(rows.getChildAt(0), R.id.videoTitle));
    }

    @Test
    public void hideMovesTheFileIntoThePrivateFolderAndRecordsWhereItWas() throws Exception {
        File file = video("Movies/a.mp4");
        MainActivity activity = start(MainActivity.class, new Intent());
        RecyclerView rows = videoTab(activity);
        // The hide is expected to leave four traces. The file moves to .vidplayer. Its old
        // absolute path is stored under its file name in savedSettings. Its storage-relative path
        // goes into PrefsHelper's list. The list becomes empty and the refresh flag is set.
        rows.getChildAt(0).findViewById(R.id.btnHide).performClick();
        idle();

        assertFalse(file.exists());
        assertTrue(new File(storage, ".vidplayer/a.mp4").exists());
        assertEquals(file.getAbsolutePath(), MainActivity.savedSettings.get("a.mp4"));
        assertTrue(PrefsHelper.getPrefList(activity).contains("Movies/a.mp4"));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(MyApplication.shouldRefresh);
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        File file = video("Movies/a.mp4");
        video("Movies/b.mp4");
        RecyclerView rows = videoTab(start(MainActivity.class, new Intent()));
        // Row 0 is a.mp4 by name order, so b.mp4 should remain as the only item.
        rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        idle();

        assertFalse(file.exists());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(MyApplication.shouldRefresh);
    }

    @Test
    public void aFolderRowOpensTheListOfOnlyThatFoldersVideos() throws Exception {
        video("Holiday/b.mp4");
        video("Holiday/a.mp4");
        video("Clips/c.mp4");
        MainActivity activity = start(MainActivity.class, new Intent());
        RecyclerView folders = page(activity, FolderFragment.class).findViewById(R.id.recyclerView);
        idle();
        // The test relies on Holiday being the second folder row, and its folderLayout is the view
        // that takes the tap.
        View holiday = folders.getChildAt(1).findViewById(R.id.folderLayout);
        holiday.performClick();
        Intent open = nextStarted();
        assertEquals("Holiday", open.getStringExtra("FolderName"));

        // The intent from the folder row goes to a fresh VideoListActivity. That activity must
        // show the folder name as its header and only Holiday's two videos, again in name order.
        VideoListActivity list = start(VideoListActivity.class, open);
        assertEquals("Holiday", text(list.findViewById(android.R.id.content), R.id.headerTxt));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getChildCount());
        assertEquals("a.mp4", text(rows.getChildAt(0), R.id.videoTitle));
        assertEquals("b.mp4", text(rows.getChildAt(1), R.id.videoTitle));
    }
}
