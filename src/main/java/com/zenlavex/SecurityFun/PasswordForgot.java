/*
 * Recovers access through the stored security question. The question saved under
 * securityQuestionKey is shown, and the typed answer is checked against the value under
 * securityAnswerKey. A correct answer opens PasswordChange so a new pattern can be drawn, and this
 * screen closes; a wrong answer only shows a toast.
 */
package com.zenlavex.SecurityFun;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.Utils.PrefKeys;
import com.zenlavex.Utils.PrefsHelper;
import com.xian.music.mp3player.musicplayer.R;

public class PasswordForgot extends AppCompatActivity {

    protected EditText questionField;
    protected EditText answerField;
    protected TextView submitButton;
    ImageView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_forgot_password);
        initViews();
    }

    private void initViews() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/product_sans_reg.ttf");
        questionField = findViewById(R.id.edt_question);
        questionField.setTypeface(typeface);
        // The question is filled in from preferences for display and is not read back on submit;
        // only the answer field is compared.
        questionField.setText(PrefsHelper.getString(getApplicationContext(), PrefKeys.securityQuestionKey));
        answerField = findViewById(R.id.forgetedt_answer);
        answerField.setTypeface(typeface);

        submitButton = findViewById(R.id.forgatbtn_submit);
        cancelButton = findViewById(R.id.forgatbtn_cancel);

        setupSubmitListener();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupSubmitListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison ignores case. If the stored answer is null, equalsIgnoreCase
                // returns false, so the toast is shown.
                if (answerField.getText().toString().equalsIgnoreCase(PrefsHelper.getString(getApplicationContext(), PrefKeys.securityAnswerKey))) {
                    Intent intent = new Intent(getApplicationContext(), PasswordChange.class);
                    // NEW_TASK is set because the activity is started from the application context
                    // rather than from this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Enter correct answer", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
