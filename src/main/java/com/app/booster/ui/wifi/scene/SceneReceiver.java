/*
 * Logs the action of every broadcast it receives and then hands the action, context and intent
 * unchanged to SceneHandler, which does all further dispatching.
 */
package com.app.booster.ui.wifi.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.SceneHandler;
import app.core.Logger;
import app.core.StringDecoder;

public class SceneReceiver extends BroadcastReceiver {

    public static final String logTag = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Logger.log(logTag, StringDecoder.decode("") + action);

        SceneHandler.handle(action, context, intent);
    }
}
