/*
 * Compares a drawn pattern with the one stored under PrefKeys.patternPasswordKey. On a match it
 * shows the Correct mode, opens HiddenVideoActivity and finishes, so Back does not return to the
 * lock. On a mismatch it shows Wrong and clears the grid half a second later.
 */
package com.zenlavex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.Utils.MaterialLockView;
import com.zenlavex.Utils.PrefKeys;
import com.zenlavex.Utils.PrefsHelper;
import com.xian.music.mp3player.musicplayer.R;

import java.util.List;

/**
 * Guards the private folder: the stored pattern opens HiddenVideoActivity, any other shows Wrong
 * and clears.
 */
public class PatternLoakActivity extends AppCompatActivity {
    MaterialLockView patternLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_lock);
        patternLock = findViewById(R.id.pattern_lock);
        patternLock.setOnPatternListener(new MaterialLockView.PatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                // simplePattern holds the cells' digits in drawn order, and equals is called on it
                // rather than on the stored value. If the lookup gives null, equals returns false
                // and every pattern counts as wrong.
                if (simplePattern.equals(PrefsHelper.getString(getApplicationContext(), PrefKeys.patternPasswordKey))) {
                    patternLock.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    startActivity(new Intent(PatternLoakActivity.this, HiddenVideoActivity.class));
                    finish();
                } else {
                    patternLock.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    // The 500 ms delay leaves the red path on screen first; clearPattern then
                    // empties the grid and resets the mode to Correct.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternLock.clearPattern();
                        }
                    }, 500);
                }
                // The base listener's onPatternDetected is empty, so this call adds nothing.
                super.onPatternDetected(pattern, simplePattern);
            }
        });
    }
}
