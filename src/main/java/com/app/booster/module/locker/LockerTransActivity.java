package com.app.booster.module.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** A screen with no view, started when the home key is pressed on the lock screen: it goes home. */
public class LockerTransActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }
}
