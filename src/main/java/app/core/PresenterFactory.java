package app.core;

import android.net.wifi.WifiInfo;

/**
 * Creates the security scan for the current connection.
 */
public class PresenterFactory {

    public static ScanPresenter create(WifiInfo wifiInfo) {
        return new ScanPresenter(WifiSignalUtils.getContext(), wifiInfo);
    }
}
