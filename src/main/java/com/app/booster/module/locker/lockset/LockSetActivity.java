/*
 * Runs a two-step entry through the shared LockViewModel: a fragment submits a code, onCodeEntered
 * keeps the first valid one in firstCode and compares the next one against it. Switching between
 * password and pattern replaces the fragment and forgets any first entry. On a match the code and
 * type are stored and an event is posted before the next screens start.
 */
package com.app.booster.module.locker.lockset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.LockAppListActivity;
import com.app.booster.module.locker.LockerAnswerSetActivity;
import com.app.booster.module.locker.assist.PasswordAssistFragment;
import com.app.booster.module.locker.assist.PatternAssistFragment;

import org.greenrobot.eventbus.EventBus;

import app.core.AppLockSetPasswordEvent;
import app.core.LockAnswerStore;
import app.core.LockSettings;
import app.core.LockViewModel;
import app.core.LockerPrefs;

/**
 * Sets the app-lock code: a password or a pattern, entered twice. Then it asks for the security
 * question if none is set, and opens the list of apps to lock.
 */
public class LockSetActivity extends BaseActivity {

    /** Called from Java as LockSetActivity.Companion.setShouldLock(...). */
    public static final Companion Companion = new Companion();

    /**
     * The single static instance makes shouldLock one process-wide flag, starting as true.
     */
    public static final class Companion {
        private boolean shouldLock = true;

        private Companion() {
        }

        /** Whether the app's own screens are locked (off while the user is sent through the reset flow). */
        public boolean getShouldLock() {
            return shouldLock;
        }

        public void setShouldLock(boolean shouldLock) {
            this.shouldLock = shouldLock;
        }
    }

    /**
     * The type of the fragment now shown; it is what gets stored once the code is confirmed.
     */
    private int lockType = LockSettings.TYPE_PASSWORD;
    /**
     * First valid code of the current attempt; null means the next code begins a new attempt.
     */
    private String firstCode;
    private TextView hintView;
    private TextView switchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_set);
        hintView = findViewById(R.id.tv_lock_set_hint);
        switchView = findViewById(R.id.tv_lock_set_switch);
        switchView.setOnClickListener(v -> showLockView(lockType == LockSettings.TYPE_PASSWORD
                ? LockSettings.TYPE_PATTERN : LockSettings.TYPE_PASSWORD));
        // The fragments fetch this same activity-scoped model, so their codes arrive through
        // getEnteredCode.
        LockViewModel viewModel = new ViewModelProvider(this).get(LockViewModel.class);
        viewModel.setSettingCode(true);
        viewModel.getEnteredCode().observe(this, this::onCodeEntered);
        showLockView(LockSettings.TYPE_PASSWORD);
    }

    /**
     * The first call from onCreate and every switch reset the hint and firstCode, so a
     * half-finished entry never carries over to the other lock type.
     */
    private void showLockView(int type) {
        lockType = type;
        firstCode = null;
        hintView.setText(R.string.lock_set_enter);
        switchView.setText(type == LockSettings.TYPE_PASSWORD ? R.string.lock_use_pattern : R.string.lock_use_password);
        Fragment fragment = type == LockSettings.TYPE_PASSWORD ? new PasswordAssistFragment() : new PatternAssistFragment();
        // commitNow swaps fragments at once; the new fragment starts with fresh state, such as an
        // empty pattern.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_lock_set_view, fragment).commitNow();
    }

    private void onCodeEntered(String code) {
        // Dashes are dropped before counting, so pattern '1-2-3-4' counts four dots and passes,
        // while '1-2-3' or password '123' is too short.
        if (code == null || code.replace("-", "").length() < 4) {
            hintView.setText(R.string.lock_set_too_short);
        } else if (firstCode == null) {
            firstCode = code;
            hintView.setText(R.string.lock_set_again);
        } else if (!TextUtils.equals(firstCode, code)) {
            firstCode = null;
            hintView.setText(R.string.lock_set_differ);
        } else {
            // Saves the confirmed code, then the type chosen by the latest switch.
            LockerPrefs.getInstance().setStoredString(code);
            LockSettings.setLockType(lockType);
            EventBus.getDefault().post(new AppLockSetPasswordEvent(true));
            // The list starts first; when no security question is stored, the answer screen starts
            // after it and so opens on top of it.
            startActivity(new Intent(this, LockAppListActivity.class));
            if (LockAnswerStore.getQuestion() == null) {
                startActivity(new Intent(this, LockerAnswerSetActivity.class));
            }
            finish();
        }
    }
}
