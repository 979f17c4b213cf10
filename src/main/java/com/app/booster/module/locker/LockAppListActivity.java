package com.app.booster.module.locker;

import android.os.Bundle;

import app.core.AppLockWatcher;

/**
 * The list of apps to lock: the search screen's list with no query (every app, with its lock switch).
 * Opening it starts the foreground watcher, so that a locked app is covered by the lock screen.
 */
public class LockAppListActivity extends LockAppSearchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLockWatcher.getInstance().start(getApplicationContext());
    }
}
