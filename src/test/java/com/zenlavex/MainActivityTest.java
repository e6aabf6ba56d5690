/*
 * Starts MainActivity over the emulated storage and checks what it shows and starts: three tabs
 * kept in step with the drawer, the folder list built from the media store, the share chooser, the
 * rating dialog on back, and the reload on resume driven by MyApplication.shouldRefresh. One test
 * swaps in a media store that drops some bucket names, to check how the folder list treats them.
 */
package com.zenlavex;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zenlavex.Activity.MainActivity;
import com.zenlavex.Utils.InterstitialAdManager;
import com.zenlavex.fragments.FolderFragment;
import com.zenlavex.fragments.VideoListFragment;
import com.xian.music.mp3player.musicplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.MediaStoreProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    private MainActivity startMain() {
        return start(MainActivity.class, new Intent());
    }

    @Test
    public void opensWithThreeTabsAndTheDrawerSwitchesThem() {
        MainActivity activity = startMain();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab titles are read from each tab's custom view, through its TextView with the id
            // text; the icons come from the ImageView with the id img.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText().toString());
        }
        assertEquals(List.of("Video", "Folder", "Hidden"), titles);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertNotNull(((ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.img)).getDrawable());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(7, nav.getMenu().size());
        // The drawer item nav_folder moves the ViewPager to page 1; the reverse link is checked
        // next, where selecting tab 2 checks the drawer's third item.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_folder));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        tabs.getTabAt(2).select();
        assertTrue(nav.getMenu().getItem(2).isChecked());
        // The app starts the interstitial's first load.
        assertNotNull(InterstitialAdManager.getInstance().interstitialAd);
    }

    @Test
    public void folderTabShowsOneRowPerBucketWithItsCount() throws Exception {
        video("Holiday/a.mp4");
        video("Holiday/b.mkv");
        video("Clips/c.mp4");
        // The file under the .private folder yields no row, which leaves two.
        video(".private/d.mp4");
        MainActivity activity = startMain();
        RecyclerView folders = page(activity, FolderFragment.class).findViewById(R.id.recyclerView);
        idle();
        assertEquals(2, folders.getChildCount());
        // Rows come out as Clips then Holiday, and the count text is singular for one video and
        // plural for two.
        assertEquals("Clips", text(folders.getChildAt(0), R.id.folderName));
        assertEquals("1 video", text(folders.getChildAt(0), R.id.totalVideo));
        assertEquals("Holiday", text(folders.getChildAt(1), R.id.folderName));
        assertEquals("2 videos", text(folders.getChildAt(1), R.id.totalVideo));
    }

    /** A media store that gives the videos in the storage root no bucket name. */
    public static class StoreWithoutRootBucket extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor rows = super.query(uri, projection, selection, selectionArgs, sortOrder);
            MatrixCursor result = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                String[] row = new String[rows.getColumnCount()];
                for (int c = 0; c < row.length; c++) {
                    row[c] = rows.getString(c);
                }
                // A video whose parent directory is the storage root loses its
                // bucket_display_name; rows from subfolders pass through unchanged.
                if (new File(rows.getString(rows.getColumnIndex("_data"))).getParentFile().equals(Environment.getExternalStorageDirectory())) {
                    row[rows.getColumnIndex("bucket_display_name")] = null;
                }
                result.addRow(row);
            }
            return result;
        }
    }

    @Test
    public void videosWithoutABucketNameAreLeftOutOfTheFolders() throws Exception {
        // Registered under the same media authority, this store replaces the one set up in
        // setUpDevice; it must be registered before the activity makes its queries.
        Robolectric.setupContentProvider(StoreWithoutRootBucket.class, "media");
        video("a.mp4");
        video("Holiday/b.mp4");
        RecyclerView folders = page(startMain(), FolderFragment.class).findViewById(R.id.recyclerView);
        idle();
        // a.mp4 in the root has no bucket name and is left out, so only Holiday remains.
        assertEquals(1, folders.getChildCount());
        assertEquals("Holiday", text(folders.getChildAt(0), R.id.folderName));
    }

    @Test
    public void shareSendsAChooserWithTheContentUriOfSharePng() {
        MainActivity activity = startMain();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        // The share item wraps an ACTION_SEND in a chooser; the stream is a content Uri under the
        // app's FileProvider authority, whose cached roots setUpDevice clears.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.xian.music.mp3player.musicplayer.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("Share.png"));
    }

    @Test
    public void backShowsTheRatingDialogAndNotNowGoesHome() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The not_naw button dismisses the dialog and starts an ACTION_MAIN intent with
        // CATEGORY_HOME, which sends the user to the home screen.
        dialog.findViewById(R.id.not_naw).performClick();
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void comingBackAfterAChangeRefreshesTheLists() throws Exception {
        video("Movies/a.mp4");
        // Built directly rather than through start, so that the controller stays at hand for the
        // pause and resume cycles.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        RecyclerView videos = page(controller.get(), VideoListFragment.class).findViewById(R.id.recyclerView);
        assertEquals(1, videos.getAdapter().getItemCount());

        video("Movies/b.mp4");
        // A new file alone causes no reload: while shouldRefresh is false, the adapter keeps one
        // item across pause and resume.
        controller.pause().resume();
        idle();
        assertEquals("nothing changed in the app, so nothing reloads", 1, videos.getAdapter().getItemCount());

        // Raising the flag, as unhiding does in LockTest, makes the next resume reload the list
        // and clear the flag.
        MyApplication.shouldRefresh = true;
        controller.pause().resume();
        idle();
        assertEquals(2, videos.getAdapter().getItemCount());
        assertFalse(MyApplication.shouldRefresh);
    }

    /**
     * Reads the text of a TextView inside a row; LockTest uses it too, which is why it is static
     * and package-visible.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
