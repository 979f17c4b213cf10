package com.app.booster.common;

import android.app.IntentService;
import android.content.Intent;

import com.app.booster.receiver.PackageChangeReceiver;

import app.core.IntentActions;

/**
 * Below Android O, handles the package events that PackageChangeReceiver hands on (from O,
 * CommonJobService does).
 */
public class CommonIntentService extends IntentService {

    public CommonIntentService() {
        super("CommonIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && IntentActions.ACTION_PACKAGE_CHANGE.equals(intent.getAction())) {
            PackageChangeReceiver.dispatchBroadcast(this, intent);
        }
    }
}
