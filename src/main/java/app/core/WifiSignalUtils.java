package app.core;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.app.booster.app.BoostApplication;

/**
 * Wi-Fi 信号工具: the network type and channel interference of the current connection.
 */
public class WifiSignalUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    /** The app's context, set in the app's onCreate. */
    public static Context getContext() {
        return BoostApplication.getInstance();
    }

    public static int getWifiType() {
        Context context = getContext();
        if (NetworkUtils.isWifiConnected(context)) {
            return TYPE_WIFI;
        }
        return NetworkUtils.isMobileConnected(context) ? TYPE_MOBILE : TYPE_NONE;
    }

    /** How many other access points the last scan saw on the current network's channel. */
    public static int getChannelInterference() {
        Context context = getContext();
        WifiInfo info = WifiUtils.getConnectionInfo(context);
        if (info == null) {
            return 0;
        }
        int count = 0;
        for (ScanResult result : WifiUtils.getScanResults(context)) {
            if (result.frequency == info.getFrequency() && (result.BSSID == null || !result.BSSID.equals(info.getBSSID()))) {
                count++;
            }
        }
        return count;
    }
}
