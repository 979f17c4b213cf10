/*
 * Listens for broadcasts whose action matches a fixed decoded constant. Only when Wi-Fi is
 * connected at that moment does it forward an explicit broadcast to SceneReceiver. Any other
 * action, or a mobile or absent connection, is ignored with no further effect.
 */
package com.app.booster.ui.wifi.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;

import app.core.NetworkUtils;
import app.core.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String networkChangeAction = StringDecoder.decode("");

    private void sendSceneBroadcast() {
        // The explicit component targets SceneReceiver directly, and the application instance is
        // used as context rather than the one passed to onReceive, so sending does not depend on
        // the caller's context.
        Intent sceneIntent = new Intent(BoostApplication.getInstance(), SceneReceiver.class);
        sceneIntent.setAction(StringDecoder.decode(""));
        sceneIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        BoostApplication.getInstance().sendBroadcast(sceneIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (networkChangeAction.equals(action)) {
            if (NetworkUtils.isWifiConnected(context)) {
                sendSceneBroadcast();
            }
        }
    }
}
