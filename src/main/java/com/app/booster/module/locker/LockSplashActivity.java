package com.app.booster.module.locker;

import android.content.Intent;
import android.os.Bundle;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.lockset.LockSetActivity;

/** The app lock's first screen, shown while no code is set: it leads to setting one. */
public class LockSplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_splash);
        findViewById(R.id.btn_lock_splash_start).setOnClickListener(v -> {
            startActivity(new Intent(this, LockSetActivity.class));
            finish();
        });
    }
}
