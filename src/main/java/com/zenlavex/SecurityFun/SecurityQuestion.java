/*
 * Lets the user pick a security question from a spinner and type its answer, storing both in
 * preferences for later use by PasswordForgot. The question is saved as soon as it is selected in
 * onItemSelected. The answer and the isQuestionSetKey flag are saved only by submitAnswer, which
 * then opens PasswordChange. submitAnswer requires the stored question to be non-null, so a real
 * question must be selected before the answer is accepted.
 */
package com.zenlavex.SecurityFun;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.Utils.PrefKeys;
import com.zenlavex.Utils.PrefsHelper;
import com.xian.music.mp3player.musicplayer.R;

public class SecurityQuestion extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner questionSpinner;
    EditText answerField;
    TextView submitButton;
    ImageView backButton;
    /**
     * The last item reported by the spinner, used for the hint comparison in onItemSelected.
     */
    String selectedQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securityquestion);
        initViews();
    }

    private void initViews() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/product_sans_reg.ttf");
        questionSpinner = findViewById(R.id.spinner1);
        questionSpinner.setOnItemSelectedListener(this);
        answerField = findViewById(R.id.edt_answer);
        answerField.setTypeface(typeface);
        answerField.setHint("Enter Your Answer");

        submitButton = findViewById(R.id.btn_submit);
        backButton = findViewById(R.id.securityback);

        populateSpinner();
        setupSubmitListener();

        backButton.setOnClickListener(new View.OnClickListener() {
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
                submitAnswer();
            }
        });
    }

    public void populateSpinner() {
        // Questions come from the array_question resource, and the adapter shows them as plain
        // spinner rows.
        String[] questions = getResources().getStringArray(R.array.array_question);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The selection is written to preferences at once, so a chosen question stays stored even
        // if the user leaves without submitting. An entry equal to the spinner_hint string stores
        // null instead, and submitAnswer treats that as no question chosen.
        selectedQuestion = (String) adapterView.getItemAtPosition(position);
        if (selectedQuestion.equalsIgnoreCase(getResources().getString(R.string.spinner_hint)))
            PrefsHelper.saveString(getApplicationContext(), PrefKeys.securityQuestionKey, null);
        else
            PrefsHelper.saveString(getApplicationContext(), PrefKeys.securityQuestionKey, selectedQuestion);
    }

    /**
     * No action here; the stored question keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void submitAnswer() {
        // There are two checks, and both failures show the same toast: a question must be stored
        // (non-null) and the answer must be non-empty.
        if (PrefsHelper.getString(getApplicationContext(), PrefKeys.securityQuestionKey) != null) {
            if (answerField.getText().length() > 0) {
                // The answer is stored exactly as typed; PasswordForgot later compares against it
                // ignoring case.
                PrefsHelper.saveString(getApplicationContext(), PrefKeys.securityAnswerKey, answerField.getText().toString());
                Toast.makeText(getApplicationContext(), "Successfully set Security Question", Toast.LENGTH_LONG).show();
                // At last store something to indicate we have set all.
                PrefsHelper.saveBoolean(getApplicationContext(), PrefKeys.isQuestionSetKey, true);
                // Move onto the change password Activity.
                Intent intent = new Intent(getApplicationContext(), PasswordChange.class);
                // NEW_TASK goes with starting from the application context; finish then removes
                // this screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Enter SecurityFun answer", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Enter SecurityFun answer", Toast.LENGTH_LONG).show();
        }
    }
}
