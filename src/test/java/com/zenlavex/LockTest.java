/*
 * Drives the lock screens end to end: choosing a security question, setting a pattern by drawing
 * it twice, unlocking with the stored pattern, recovering through the security answer, and listing
 * and unhiding the videos kept in .vidplayer. State is seeded and read through PrefsHelper under
 * PrefKeys, touches go straight to MaterialLockView, and each action is followed by idle so that
 * posted work runs before the asserts.
 */
package com.zenlavex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.zenlavex.Activity.HiddenVideoActivity;
import com.zenlavex.Activity.MainActivity;
import com.zenlavex.Activity.PatternLoakActivity;
import com.zenlavex.SecurityFun.PasswordChange;
import com.zenlavex.SecurityFun.PasswordForgot;
import com.zenlavex.SecurityFun.SecurityQuestion;
import com.zenlavex.Utils.MaterialLockView;
import com.zenlavex.Utils.PrefKeys;
import com.zenlavex.Utils.PrefsHelper;
import com.xian.music.mp3player.musicplayer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LockTest extends AppTestBase {

    /** Draws through the cells numbered 1 to 9, row by row. */
    private static void draw(MaterialLockView lock, int... cells) {
        // Every event of one stroke shares this down time; moves follow 10 ms apart and the up
        // comes 5 ms after the last move, so the view sees a single gesture.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell centres: for cell 6, (6 - 1) % 3 = 2 puts x at 2.5 thirds of the width and (6 -
            // 1) / 3 = 1 puts y at 1.5 thirds of the height, the middle of the right column.
            float x = ((cells[i] - 1) % 3 + 0.5f) * lock.getWidth() / 3;
            float y = ((cells[i] - 1) / 3 + 0.5f) * lock.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, x, y, 0));
            if (i == cells.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    private static String storedPattern() {
        return PrefsHelper.getString(RuntimeEnvironment.getApplication(), PrefKeys.patternPasswordKey);
    }

    @Test
    public void aSecurityQuestionWithAnAnswerLeadsToSettingThePattern() {
        SecurityQuestion noAnswer = start(SecurityQuestion.class, new Intent());
        ((Spinner) noAnswer.findViewById(R.id.spinner1)).setSelection(2);
        idle();
        noAnswer.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter SecurityFun answer", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        SecurityQuestion question = start(SecurityQuestion.class, new Intent());
        ((Spinner) question.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        ((Spinner) question.findViewById(R.id.spinner1)).setSelection(2);
        idle();
        ((EditText) question.findViewById(R.id.edt_answer)).setText("Rex");
        question.findViewById(R.id.btn_submit).performClick();
        assertEquals(PasswordChange.class.getName(), nextStarted().getComponent().getClassName());
        // The answer is stored as typed, while the question is stored as the text at index 2 of
        // R.array.array_question rather than as the index.
        assertEquals("Rex", PrefsHelper.getString(question, PrefKeys.securityAnswerKey));
        assertEquals(question.getResources().getStringArray(R.array.array_question)[2],
                PrefsHelper.getString(question, PrefKeys.securityQuestionKey));
    }

    @Test
    public void aPatternIsStoredOnlyWhenDrawnTwiceTheSame() {
        PasswordChange change = start(PasswordChange.class, new Intent());
        MaterialLockView lock = change.findViewById(R.id.changepattern_lock);
        // The second drawing does not match the first, so nothing reaches the preferences and no
        // screen opens.
        draw(lock, 1, 2, 3, 6);
        draw(lock, 7, 8, 9);
        assertNull(storedPattern());
        assertNull(nextStarted());

        // A fresh activity, so the next two drawings start with no earlier attempt.
        PasswordChange again = start(PasswordChange.class, new Intent());
        lock = again.findViewById(R.id.changepattern_lock);
        draw(lock, 1, 2, 3, 6);
        draw(lock, 1, 2, 3, 6);
        // The stored value is the cell numbers in drawing order: 1, 2, 3, 6 gives 1236.
        assertEquals("1236", storedPattern());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void onlyTheStoredPatternOpensThePrivateFolder() {
        PrefsHelper.saveString(RuntimeEnvironment.getApplication(), PrefKeys.patternPasswordKey, "1236");
        // HiddenFolder is the same Activity extra that the drawer sends in the test below; a
        // matching pattern then leads to HiddenVideoActivity.
        PatternLoakActivity activity = start(PatternLoakActivity.class, new Intent().putExtra("Activity", "HiddenFolder"));
        MaterialLockView lock = activity.findViewById(R.id.pattern_lock);
        // A diagonal that differs from the stored 1236 leaves this screen open and starts nothing,
        // so another try can be drawn on the same view.
        draw(lock, 1, 5, 9);
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());

        draw(lock, 1, 2, 3, 6);
        assertEquals(HiddenVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDrawerAndTheMenuOpenThePatternOnlyOnceOneIsStored() {
        MainActivity main = start(MainActivity.class, new Intent());
        NavigationView nav = main.findViewById(R.id.nav_view);
        // With no pattern stored, the lock item sends the user to SecurityQuestion first to set
        // one up.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_lock));
        assertEquals(SecurityQuestion.class.getName(), nextStarted().getComponent().getClassName());

        // Once a pattern exists, the same item opens the pattern screen with HiddenFolder as its
        // Activity extra.
        PrefsHelper.saveString(main, PrefKeys.patternPasswordKey, "1236");
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_lock));
        Intent open = nextStarted();
        assertEquals(PatternLoakActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HiddenFolder", open.getStringExtra("Activity"));
    }

    @Test
    public void theSecurityAnswerLetsTheUserSetANewPattern() {
        PrefsHelper.saveString(RuntimeEnvironment.getApplication(), PrefKeys.securityQuestionKey, "Pet?");
        PrefsHelper.saveString(RuntimeEnvironment.getApplication(), PrefKeys.securityAnswerKey, "Rex");
        PasswordForgot forgot = start(PasswordForgot.class, new Intent());
        assertEquals("Pet?", ((EditText) forgot.findViewById(R.id.edt_question)).getText().toString());
        ((EditText) forgot.findViewById(R.id.forgetedt_answer)).setText("Tom");
        forgot.findViewById(R.id.forgatbtn_submit).performClick();
        assertEquals("Enter correct answer", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        ((EditText) forgot.findViewById(R.id.forgetedt_answer)).setText("rex");
        forgot.findViewById(R.id.forgatbtn_submit).performClick();
        assertEquals(PasswordChange.class.getName(), nextStarted().getComponent().getClassName());
    }

    private File hiddenVideo(String name) throws Exception {
        // Files under .vidplayer in the storage root are the ones that HiddenVideoActivity lists.
        File file = video(".vidplayer/" + name);
        // Registers a 60000 ms duration for the file's Uri, so MediaMetadataRetriever can report
        // one for it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        return file;
    }

    @Test
    public void selectAllThenUnhideMovesEveryVideoBackWhereItWasHiddenFrom() throws Exception {
        hiddenVideo("a.mp4");
        hiddenVideo("b.mp4");
        Map<String, String> hiddenFrom = new HashMap<>();
        // Only a.mp4 gets a recorded origin; the map from file name to absolute path is saved as
        // JSON, through MainActivity.gson and PrefsHelper.setPrefList.
        hiddenFrom.put("a.mp4", new File(storage, "Movies/a.mp4").getAbsolutePath());
        PrefsHelper.setPrefList(RuntimeEnvironment.getApplication(), MainActivity.gson.toJson(hiddenFrom));
        // MainActivity is started before the hidden screen; its static savedSettings is expected
        // to be empty once every video is unhidden.
        start(MainActivity.class, new Intent());

        HiddenVideoActivity hidden = start(HiddenVideoActivity.class, new Intent());
        RecyclerView rows = hidden.findViewById(R.id.privaterecyclerview);
        assertEquals(2, rows.getChildCount());
        View unhide = hidden.findViewById(R.id.unhideSelectedVideo);
        // With nothing selected, the unhide action stays hidden; selecting rows is what shows it.
        assertEquals(View.GONE, unhide.getVisibility());

        hidden.findViewById(R.id.selectall).performClick();
        idle();
        assertEquals(View.VISIBLE, unhide.getVisibility());
        // Unhiding asks for confirmation first; files move only after the positive button of the
        // latest dialog is clicked.
        unhide.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // a.mp4 returns to the Movies path recorded for it, while b.mp4, which has no entry in the
        // map, goes to the storage root.
        assertTrue(new File(storage, "Movies/a.mp4").exists());
        assertTrue("no recorded place: the storage root", new File(storage, "b.mp4").exists());
        assertEquals(0, new File(storage, ".vidplayer").list().length);
        assertTrue(MainActivity.savedSettings.isEmpty());
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.privatenovideolayout).getVisibility());
        assertEquals(View.GONE, unhide.getVisibility());
        // The list empties, the no-video layout shows, and shouldRefresh is raised, which
        // MainActivityTest shows makes MainActivity reload on its next resume.
        assertTrue(MyApplication.shouldRefresh);
    }

    @Test
    public void aHiddenVideoWithoutADurationIsListedWithTheOthers() throws Exception {
        hiddenVideo("a.mp4");
        // b.mp4 gets no duration metadata, yet it must still appear as a row, making three.
        video(".vidplayer/b.mp4");
        hiddenVideo("c.mp4");
        HiddenVideoActivity hidden = start(HiddenVideoActivity.class, new Intent());
        RecyclerView rows = hidden.findViewById(R.id.privaterecyclerview);
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void aLongPressTogglesARowsSelection() throws Exception {
        hiddenVideo("a.mp4");
        hiddenVideo("b.mp4");
        HiddenVideoActivity hidden = start(HiddenVideoActivity.class, new Intent());
        RecyclerView rows = hidden.findViewById(R.id.privaterecyclerview);
        View unhide = hidden.findViewById(R.id.unhideSelectedVideo);

        // A long press on the second row puts its item into the static MyApplication.hiddenVideos,
        // which setUpDevice empties before each test; the item is matched to the row by its title.
        rows.getChildAt(1).performLongClick();
        idle();
        assertEquals(1, MyApplication.hiddenVideos.size());
        assertEquals(MainActivityTest.text(rows.getChildAt(1), R.id.videoTitle), MyApplication.hiddenVideos.get(0).getTitle());
        assertEquals(View.VISIBLE, unhide.getVisibility());

        // A second long press on the same row removes the item again, and with the selection empty
        // the unhide action hides once more.
        rows.getChildAt(1).performLongClick();
        idle();
        assertTrue(MyApplication.hiddenVideos.isEmpty());
        assertEquals(View.GONE, unhide.getVisibility());
    }
}
