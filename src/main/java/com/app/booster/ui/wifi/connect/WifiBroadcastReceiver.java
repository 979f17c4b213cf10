/*
 * Forwards each broadcast it receives to a single registered listener, passing the original intent
 * together with the NetworkInfo read from one of its extras. The listener is swapped with
 * setListener and removed with clearListener, and onReceive calls it directly, so one must be set
 * whenever the receiver can get a broadcast.
 */
package com.app.booster.ui.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import app.core.StringCipher;

public class WifiBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = WifiBroadcastReceiver.class.getSimpleName();

    public interface ConnectivityListener {
        void onNetworkChanged(Intent intent, NetworkInfo networkInfo);
    }

    private ConnectivityListener listener;

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is read as a Parcelable and handed on as it is, so the listener gets whatever
        // NetworkInfo the broadcast carries, or null if it has none under that key.
        NetworkInfo networkInfo = intent.getParcelableExtra(StringCipher.decode(""));
        listener.onNetworkChanged(intent, networkInfo);
    }
}
