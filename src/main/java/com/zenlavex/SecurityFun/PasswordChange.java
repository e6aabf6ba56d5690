/*
 * Lets the user set a new unlock pattern by drawing it twice on a MaterialLockView. onCreate binds
 * the views before installing the pattern listener, because the listener uses those bound fields.
 * The firstPattern field carries the first drawing from one onPatternDetected call to the next.
 * When the second drawing matches, it is written to preferences under patternPasswordKey,
 * MainActivity is opened and this screen closes.
 */
package com.zenlavex.SecurityFun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.Activity.MainActivity;
import com.zenlavex.Utils.MaterialLockView;
import com.zenlavex.Utils.PrefKeys;
import com.zenlavex.Utils.PrefsHelper;
import com.xian.music.mp3player.musicplayer.R;

import java.util.List;

public class PasswordChange extends AppCompatActivity {

    TextView instructionText;
    TextView subtitleText;
    MaterialLockView patternLock;
    ImageView backButton;
    TextView titleText;
    /**
     * Null until the first pattern is drawn; once it is set, the next drawing is treated as the
     * confirmation.
     */
    String firstPattern = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
        setupPatternLock();
    }

    private void initViews() {
        instructionText = findViewById(R.id.txt);
        subtitleText = findViewById(R.id.txt_subtitle);
        patternLock = findViewById(R.id.changepattern_lock);
        backButton = findViewById(R.id.passwordback);
        titleText = findViewById(R.id.txt_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupPatternLock() {
        patternLock.setOnPatternListener(new MaterialLockView.PatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
                titleText.setText("Pattern Recognizing..");
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                // The first drawing is remembered; the second must match it before it is saved.
                if (firstPattern == null) {
                    // First drawing: show it as accepted, keep its string form and clear the grid
                    // so the same view can take the confirmation.
                    patternLock.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    instructionText.setText("Redraw Your Pattern");
                    firstPattern = simplePattern;
                    patternLock.clearPattern();
                } else if (firstPattern != null) {
                    // The comparison ignores case. On a mismatch firstPattern is left unchanged,
                    // so each further attempt is checked against the first drawing instead of
                    // starting over.
                    if (firstPattern.equalsIgnoreCase(simplePattern)) {
                        patternLock.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                        PrefsHelper.saveString(getApplicationContext(), PrefKeys.patternPasswordKey, simplePattern);
                        startActivity(new Intent(PasswordChange.this, MainActivity.class));
                        // finish removes this screen, so pressing Back in MainActivity does not
                        // return to pattern entry.
                        finish();
                    } else {
                        patternLock.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                        // Clearing waits 500 ms so the Wrong display stays visible briefly before
                        // the grid resets.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                patternLock.clearPattern();
                            }
                        }, 500);
                    }
                }
                super.onPatternDetected(pattern, simplePattern);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstPattern = null;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, but the event is still passed to the superclass and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
