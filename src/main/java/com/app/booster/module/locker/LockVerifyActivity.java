/*
 * Shows the password or the pattern fragment, as the stored lock type says, and shares one
 * activity-scoped LockViewModel with it, so a submitted code comes back here through
 * getVerifyResult. A wrong code only updates the hint with the wrong-attempt count; a right one
 * acts on the extra and closes the screen.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.assist.LockerAssistActivity;
import com.app.booster.module.locker.assist.PasswordAssistFragment;
import com.app.booster.module.locker.assist.PatternAssistFragment;

import org.greenrobot.eventbus.EventBus;

import app.core.LockNotOneSelfAppEvent;
import app.core.LockSettings;
import app.core.LockViewModel;
import app.core.StringDecoder;

/**
 * Asks for the app-lock code before the lock settings. With the "don't lock this app" extra, the right
 * code tells the lock screen so (LockNotOneSelfAppEvent); else it opens the list of locked apps.
 */
public class LockVerifyActivity extends BaseActivity {
    private LockViewModel viewModel;
    private TextView hintView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_verify);
        hintView = findViewById(R.id.tv_lock_verify_hint);
        findViewById(R.id.tv_lock_verify_forget).setOnClickListener(v -> {
            Intent intent = new Intent(this, LockerAnswerSetActivity.class);
            // The answer screen gets a true boolean extra whose key comes from StringDecoder; this
            // screen stays open beneath it.
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
        });
        viewModel = new ViewModelProvider(this).get(LockViewModel.class);
        viewModel.getVerifyResult().observe(this, this::onVerified);
        // commitNow attaches the fragment at once, so it is in place before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_lock_verify_view,
                viewModel.getLockType() == LockSettings.TYPE_PASSWORD ? new PasswordAssistFragment() : new PatternAssistFragment())
                .commitNow();
    }

    private void onVerified(Boolean right) {
        // The result is unboxed here, so it must never be posted as null.
        if (!right) {
            // The message is filled with the model's count of wrong tries.
            hintView.setText(getString(R.string.lock_wrong_code, viewModel.getWrongCount()));
            return;
        }
        // The flag defaults to false, so a plain start leads to the app list.
        if (getIntent().getBooleanExtra(LockerAssistActivity.IS_NOT_LOCK_ONESELF_APP, false)) {
            EventBus.getDefault().post(new LockNotOneSelfAppEvent(true));
        } else {
            startActivity(new Intent(this, LockAppListActivity.class));
        }
        // Both right-code paths close this screen, so it does not stay on the back stack.
        finish();
    }
}
