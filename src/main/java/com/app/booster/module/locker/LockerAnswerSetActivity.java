/*
 * Lets the user choose a security question and answer or, in reset mode, proves the user knows the
 * stored answer. loadQuestions builds a fixed array of eight questions and reads the saved pair of
 * question index and answer; initViews then sets up one of the two modes depending on an intent
 * extra. In set mode the dropdown selection and the trimmed answer are saved together. In reset
 * mode the question is fixed to the stored one, and a matching answer opens LockSetActivity and
 * closes any open LockVerifyActivity. The button is enabled only while the trimmed input is
 * non-empty.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.app.booster.R;
import com.app.booster.module.locker.lockset.LockSetActivity;
import com.app.booster.base.BaseActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.core.LockAnswerStore;
import app.core.PermissionUtils;
import app.core.StringDecoder;
import app.core.ToastUtil;

public class LockerAnswerSetActivity extends BaseActivity implements View.OnClickListener {
    private String[] questions;
    private TextInputLayout answerLayout;
    private EditText answerInput;
    private TextView bottomButton;
    /**
     * first is an index into questions and second is the answer text; it is null when
     * LockAnswerStore returns nothing.
     */
    private Pair<Integer, String> savedAnswer;
    private boolean resetMode;
    /**
     * Starts at 0, matching the first question shown by default in set mode.
     */
    private int selectedQuestion = 0;

    private void loadQuestions() {
        // Saved pairs store positions in this array, so reordering it would change which question
        // a stored index names.
        questions = new String[]{
            getString(R.string.locker_question_birth),
            getString(R.string.locker_question_dad),
            getString(R.string.locker_question_mom),
            getString(R.string.locker_question_luck_no),
            getString(R.string.locker_question_teacher),
            getString(R.string.locker_question_sport),
            getString(R.string.locker_question_fruit),
            getString(R.string.locker_question_star)
        };
        // Must run before initViews, which reads savedAnswer to prefill or to run reset mode.
        savedAnswer = LockAnswerStore.loadAnswer();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackClicked(view));
        bottomButton = (TextView) findViewById(R.id.bottom_button);
        answerLayout = (TextInputLayout) findViewById(R.id.et_layout);
        bottomButton.setOnClickListener(this);
        answerInput = (EditText) findViewById(R.id.et_answer);
        answerInput.setFocusable(true);
        answerInput.requestFocus();
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input keeps the button disabled, for example "  " trims to ""
                // and so is empty.
                bottomButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                // In reset mode, editing clears a previous wrong-answer error.
                if (resetMode) {
                    answerLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Reset mode is chosen when the extra is present at all; its value is not read.
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            // Reset mode dereferences savedAnswer below without a null check, so it requires an
            // answer to have been stored.
            resetMode = true;
            ((TextView) findViewById(R.id.title_text)).setText(R.string.forget_the_password);
            ((TextView) findViewById(R.id.top_tip)).setText(R.string.security_question);
            ((TextInputLayout) findViewById(R.id.question_layout)).setEndIconVisible(false);
            bottomButton.setText(R.string.reset_lock_answer);
            ((AutoCompleteTextView) findViewById(R.id.filled_exposed_dropdown)).setText(questions[savedAnswer.first.intValue()]);
            // Error display is enabled so a wrong answer can be shown under the field.
            answerLayout.setErrorEnabled(true);
            // Returning here skips the dropdown adapter, so in reset mode the question cannot be
            // changed.
            return;
        }
        AutoCompleteTextView dropdown = (AutoCompleteTextView) findViewById(R.id.filled_exposed_dropdown);
        // Prefills the stored answer with the cursor at its end and syncs selectedQuestion, so
        // saving without reopening the dropdown keeps the same question.
        if (savedAnswer != null) {
            answerInput.setText(savedAnswer.second);
            answerInput.setSelection(savedAnswer.second.length());
            dropdown.setText(questions[savedAnswer.first.intValue()]);
            selectedQuestion = savedAnswer.first.intValue();
        } else {
            // questions[0] is this same string, which keeps the shown text consistent with
            // selectedQuestion's default of 0.
            dropdown.setText(getString(R.string.locker_question_birth));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_security_question_item, questions);
        adapter.setDropDownViewResource(R.layout.layout_security_question_item);
        dropdown.setAdapter(adapter);
        // The adapter is built on the same array, so the clicked position is directly a questions
        // index.
        dropdown.setOnItemClickListener((parent, view, position, id) -> onQuestionSelected(parent, view, position, id));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onQuestionSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedQuestion = position;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bottom_button) {
            String answerText = answerInput.getText().toString().trim();
            // Normally unreachable through the button, since it is disabled while the trimmed text
            // is empty.
            if (TextUtils.isEmpty(answerText)) {
                ToastUtil.show(StringDecoder.decode(""));
            } else if (resetMode) {
                // Exact, case-sensitive comparison of the trimmed input with the stored text.
                if (TextUtils.equals(answerText, savedAnswer.second)) {
                    startActivity(new Intent(this, LockSetActivity.class));
                    // Closes the verify screen as well, but only when PermissionUtils reports that
                    // one is open.
                    if (PermissionUtils.hasActivity(LockVerifyActivity.class)) {
                        PermissionUtils.getActivity(LockVerifyActivity.class).finish();
                    }
                    finish();
                } else {
                    answerLayout.setError(StringDecoder.decode(""));
                }
            } else {
                // Stores the current dropdown index together with the trimmed answer.
                LockAnswerStore.saveAnswer(new Pair<>(selectedQuestion, answerText));
                ToastUtil.show(getString(R.string.lock_answer_set_success));
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4378F8));
        setContentView(R.layout.activity_locker_answer_set);
        // Questions must be loaded before initViews, which indexes into them.
        loadQuestions();
        initViews();
    }

    public static TextView getBottomButton(LockerAnswerSetActivity activity) {
        return activity.bottomButton;
    }

    public static boolean isResetMode(LockerAnswerSetActivity activity) {
        return activity.resetMode;
    }

    public static TextInputLayout getAnswerLayout(LockerAnswerSetActivity activity) {
        return activity.answerLayout;
    }
}
