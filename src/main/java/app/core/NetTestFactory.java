package app.core;

import android.net.ConnectivityManager;

/**
 * Creates the network test for the connected network type (ConnectivityManager.TYPE_*).
 */
public class NetTestFactory {

    public static NetTestTask create(int netType) {
        return new NetTestTask(WifiSignalUtils.getContext(), netType == ConnectivityManager.TYPE_WIFI);
    }
}
