/*
 * Plays a three-item playlist in VideoPlayerActivity and checks its gestures, buttons, lifecycle
 * handling and error toasts. Before each test, three empty files under Movies get a 600000 ms
 * duration through ShadowMediaMetadataRetriever and are handed to the activity through the static
 * setPlaylist. Each test then launches the activity with the action New and a position extra, and
 * reads the player back through SimpleExoPlayerView.getPlayer.
 */
package com.zenlavex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.zenlavex.Activity.VideoPlayerActivity;
import com.zenlavex.Utils.PrefKeys;
import com.zenlavex.Utils.PrefsHelper;
import com.zenlavex.model.VideoItem;
import com.xian.music.mp3player.musicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTestBase {
    /**
     * The same list is passed to VideoPlayerActivity.setPlaylist, so its order decides which item
     * each position extra picks.
     */
    private final ArrayList<VideoItem> playlist = new ArrayList<>();
    private Context context;

    @Before
    public void threeVideos() throws Exception {
        context = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            VideoItem item = new VideoItem();
            item.setTitle(name);
            item.setPath(video("Movies/" + name).getAbsolutePath());
            // 600000 ms is ten minutes, which is the 10:00 total that the horizontal drag test
            // expects.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(item.getPath())),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
            playlist.add(item);
        }
        VideoPlayerActivity.setPlaylist(playlist);
    }

    private ActivityController<VideoPlayerActivity> playAt(int position) {
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(context, VideoPlayerActivity.class).setAction("New").putExtra("position", position)).setup();
        idle();
        return controller;
    }

    private static SimpleExoPlayerView playerView(VideoPlayerActivity activity) {
        return activity.findViewById(R.id.player_view);
    }

    /** A drag from one point to another, without lifting the finger. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All events share one down time, and the four moves, 20 ms apart, each cover a quarter of
        // the distance. No up event is sent, so the test can check the on-screen feedback while
        // the finger is still down.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, 0));
        }
    }

    private static void lift(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheListFromTheIntentsPositionWithThatItemsTitle() {
        VideoPlayerActivity activity = playAt(1).get();
        // Position 1 selects b.mp4, the second item, whose title appears in video_name; the
        // player's i(), j() and b() must report 1, 600000 and true.
        assertEquals("b.mp4", text(activity, R.id.video_name));
        assertEquals(1, playerView(activity).getPlayer().i());
        assertEquals(600000, playerView(activity).getPlayer().j());
        assertTrue(playerView(activity).getPlayer().b());
    }

    @Test
    public void aHorizontalDragSeeksWhenTheFingerLifts() {
        VideoPlayerActivity activity = playAt(1).get();
        SimpleExoPlayerView view = playerView(activity);
        float width = view.getWidth();
        view.getPlayer().a(false);
        long before = view.getPlayer().k();
        // The drag crosses half the view's width, from 0.1 to 0.6, with 2 px of vertical drift.
        drag(view, width * 0.1f, 200, width * 0.6f, 202);
        // During the drag, k() stays where it was while the fast-forward box shows +50s, a target
        // of 00:50 and the 10:00 total of the 600000 ms item.
        assertEquals(before, view.getPlayer().k());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_video_fastForward_box).getVisibility());
        assertEquals("+50s", text(activity, R.id.app_video_fastForward));
        assertEquals("00:50/", text(activity, R.id.app_video_fastForward_target));
        assertEquals("10:00", text(activity, R.id.app_video_fastForward_all));

        lift(view, width * 0.6f, 202);
        // The seek is applied only when the finger lifts: k() then grows by exactly 50000, and the
        // item stays at index 1.
        assertEquals(before + 50000, view.getPlayer().k());
        assertEquals(1, view.getPlayer().i());
    }

    @Test
    public void aVerticalDragSetsTheVolumeOnTheRightAndTheBrightnessOnTheLeft() {
        VideoPlayerActivity activity = playAt(0).get();
        SimpleExoPlayerView view = playerView(activity);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The sides are taken as fractions of the display width, 0.2 on the left and 0.8 on the
        // right; the heights come from the player view.
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        float height = view.getHeight();

        // An upward drag on the left, from 0.8 to 0.3 of the height, leaves the volume alone and
        // sets the window brightness to 1.0.
        drag(view, width * 0.2f, height * 0.8f, width * 0.2f, height * 0.3f);
        lift(view, width * 0.2f, height * 0.3f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // The same upward drag on the right raises the music stream volume, and the volume box
        // with its percentage shows while the finger is still down, since no lift follows.
        drag(view, width * 0.8f, height * 0.8f, width * 0.8f, height * 0.3f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_video_volume_box).getVisibility());
        assertTrue(text(activity, R.id.app_video_volume).endsWith("%"));
    }

    @Test
    public void backStoresThePathOfTheItemPlaying() {
        VideoPlayerActivity activity = playAt(1).get();
        // Back saves the path of the item playing, here position 1, under lastPlayVideoKey.
        activity.onBackPressed();
        assertEquals(playlist.get(1).getPath(), PrefsHelper.getString(activity, PrefKeys.lastPlayVideoKey));
    }

    @Test
    public void pauseAndResumeKeepTheItemAndThePosition() {
        ActivityController<VideoPlayerActivity> controller = playAt(2);
        playerView(controller.get()).getPlayer().a(false);
        // After a(1, 42000), a pause and resume through the controller must bring i() back to
        // exactly 1 and k() to exactly 42000.
        playerView(controller.get()).getPlayer().a(1, 42000);
        controller.pause().resume();
        idle();
        assertEquals(1, playerView(controller.get()).getPlayer().i());
        assertEquals(42000, playerView(controller.get()).getPlayer().k());
    }

    @Test
    public void aRecreatedPlayerGoesBackToTheItemAndPositionItHad() {
        ActivityController<VideoPlayerActivity> controller = playAt(2);
        playerView(controller.get()).getPlayer().a(1, 42000);
        // Recreating builds a new activity, so the player is read again through controller.get,
        // and k() may be off by up to 1000.
        controller.recreate();
        idle();
        assertEquals(1, playerView(controller.get()).getPlayer().i());
        assertEquals(42000, playerView(controller.get()).getPlayer().k(), 1000);
    }

    @Test
    public void aNewIntentPlaysItsOwnItemFromTheStart() {
        ActivityController<VideoPlayerActivity> controller = playAt(2);
        playerView(controller.get()).getPlayer().a(1, 42000);
        controller.pause();
        // A new intent for position 0, arriving between pause and resume, takes precedence over
        // the kept item and position, so i() is 0 and k() is within 1000 of 0.
        controller.newIntent(new Intent(context, VideoPlayerActivity.class).setAction("New").putExtra("position", 0));
        controller.resume();
        idle();
        assertEquals(0, playerView(controller.get()).getPlayer().i());
        assertEquals(0, playerView(controller.get()).getPlayer().k(), 1000);
    }

    @Test
    public void theRatioButtonCyclesTheResizeModesAndTheRotationButtonTheOrientation() {
        VideoPlayerActivity activity = playAt(0).get();
        View ratio = activity.findViewById(R.id.btnRatio);
        int[] modes = new int[4];
        // Each click moves to the next resize mode; the four clicks give 1, 2, 3 and 0, a cycle of
        // four.
        for (int i = 0; i < 4; i++) {
            ratio.performClick();
            modes[i] = playerView(activity).getResizeMode();
        }
        assertEquals("[1, 2, 3, 0]", java.util.Arrays.toString(modes));

        View rotation = activity.findViewById(R.id.btnrotationlock);
        // The rotation button alternates: the first click asks for portrait and the next for
        // landscape.
        rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void theAudioButtonOffersTheFilesAudioTracksAndTheChoiceReachesTheTrackSelector() {
        // Tracks are registered for the data source of b.mp4, the item at position 1: one H.264
        // video track and two AAC audio tracks, English and French.
        DataSource source = DataSource.toDataSource(context, Uri.parse(playlist.get(1).getPath()), null);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 640, 360), new byte[0]);
        for (String language : new String[]{"en", "fr"}) {
            MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            audio.setString(MediaFormat.KEY_LANGUAGE, language);
            ShadowMediaExtractor.addTrack(source, audio, new byte[0]);
        }
        VideoPlayerActivity activity = playAt(1).get();
        View audioButton = activity.findViewById(R.id.btnAudio);
        assertEquals(View.VISIBLE, audioButton.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnVideo).getVisibility());
        // No text track was added, so the text button is gone while the audio and video buttons
        // show.
        assertEquals(View.GONE, activity.findViewById(R.id.btnText).getVisibility());

        audioButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Audio", shadowOf(dialog).getTitle().toString());
        // The dialog titled Audio lists four entries for the two audio tracks, with the French one
        // last at 3, shown as mime type, language and channel count; entry 1 is checked before any
        // choice is made.
        assertEquals(4, dialog.getListView().getCount());
        assertEquals("audio/mp4a-latm, fr, 2ch", dialog.getListView().getItemAtPosition(3));
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Choosing entry 3 must reach the track selector: reopening the dialog shows 3 checked,
        // and choosing 0 after that shows 0 checked.
        shadowOf(dialog).clickOnItem(3);

        audioButton.performClick();
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        audioButton.performClick();
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void decoderAndDrmErrorsAreShown() {
        VideoPlayerActivity activity = playAt(0).get();
        // Three decoder failures for video/hevc give three toasts: the plain message, the secure
        // wording when the second argument is true, and a message naming the decoder when c2.hevc
        // is given.
        activity.onPlayerError(new e_2(1, new com.google.android.exoplayer2.d.b.a_2("video/hevc", false, null, null)));
        assertEquals("This device does not provide a decoder for video/hevc", ShadowToast.getTextOfLatestToast());
        activity.onPlayerError(new e_2(1, new com.google.android.exoplayer2.d.b.a_2("video/hevc", true, null, null)));
        assertEquals("This device does not provide a secure decoder for video/hevc", ShadowToast.getTextOfLatestToast());
        activity.onPlayerError(new e_2(1, new com.google.android.exoplayer2.d.b.a_2("video/hevc", false, "c2.hevc", null)));
        assertEquals("Unable to instantiate decoder c2.hevc", ShadowToast.getTextOfLatestToast());

        playAt(0);
        // A fresh launch carrying a random drm_scheme_uuid extra must end in a toast that mentions
        // DRM.
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(context, VideoPlayerActivity.class).setAction("New")
                .putExtra("position", 0).putExtra("drm_scheme_uuid", UUID.randomUUID().toString())).setup();
        assertNotEquals("This device does not provide a decoder for video/hevc", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("DRM"));
    }
}
