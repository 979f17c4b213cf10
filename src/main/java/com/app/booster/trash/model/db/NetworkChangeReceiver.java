/*
 * Passes every broadcast it receives straight to the shared NetworkChangeHandler instance without
 * reading the intent, so the handler alone decides how to respond to the change.
 */
package com.app.booster.trash.model.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.NetworkChangeHandler;
import app.core.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = StringDecoder.decode("");
    private static final boolean DEBUG = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkChangeHandler.getInstance().onNetworkChanged();
    }
}
