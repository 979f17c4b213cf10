/*
 * Reads the active network through ConnectivityManager, TelephonyManager and WifiUtils, and turns
 * it into types, names and addresses. Most methods start from getActiveNetworkInfo, so they
 * describe only the network the system reports as active. Several public methods are aliases that
 * return what another method does. The methods that take no Context get one from
 * WifiSignalUtils.getContext.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;


import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态工具: connectivity, Wi-Fi name and the local address.
 */
public class NetworkUtils {

    /**
     * getConnectionType returns NETWORK_NONE when nothing is connected. The generation constants
     * are what getMobileNetType returns; NETWORK_4G is 5, and getNetworkType turns it back into
     * the text 4g.
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 5;

    /**
     * This is the placeholder SSID reported when the real name isn't available; getWifiSsid treats
     * it the same as having no SSID.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // The service is requested from the application context. A null manager yields null, which
        // isConnected, getConnectionType and getMobileNetType all treat as having no network.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return getConnectionType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return getConnectionType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /** The type of the connected network (ConnectivityManager.TYPE_*), or NETWORK_NONE. */
    public static int getConnectionType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Both an active and a connected network are required. An active network that is still
        // connecting gives NETWORK_NONE, so isWifiConnected and isMobileConnected are both false
        // during that time.
        return info != null && info.isConnected() ? info.getType() : NETWORK_NONE;
    }

    public static int getNetType(Context context) {
        return getConnectionType(context);
    }

    /** "wifi", the mobile generation ("2g", "3g", "4g") or "none". */
    public static String getNetworkType(Context context) {
        if (isWifiConnected(context)) {
            return "wifi";
        }
        if (isMobileConnected(context)) {
            int type = getMobileNetType(context);
            // getMobileNetType gives 2, 3, 5 or 0. The value 5 is written as 4, so NETWORK_4G
            // reads 4g, and 2 gives 2g. The value 0, from a subtype that isn't listed, falls back
            // to the text mobile.
            return type > 0 ? (type == NETWORK_4G ? 4 : type) + "g" : "mobile";
        }
        return "none";
    }

    /** The generation of the mobile network: NETWORK_2G, NETWORK_3G, NETWORK_4G or 0. */
    public static int getMobileNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An absent network or one that isn't mobile gives 0.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // The subtype is a TelephonyManager NETWORK_TYPE_* value. NR is grouped with LTE under
        // NETWORK_4G, and any subtype not listed here gives 0.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_4G;
            default:
                return 0;
        }
    }

    public static WifiInfo getConnectionInfo(Context context) {
        return WifiUtils.getConnectionInfo(context);
    }

    /** The SSID of the current Wi-Fi without its quotes, or "" when there is none. */
    public static String getWifiSsid(Context context) {
        WifiInfo info = getConnectionInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // A null WifiInfo, a null SSID and the placeholder all give the empty string, never null.
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // A quoted name has its quotes removed, so "Home" becomes Home; an SSID without quotes is
        // returned as it is. The length check keeps a string made of a single quote character away
        // from substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getWifiName(Context context) {
        return getWifiSsid(context);
    }

    /** The Wi-Fi name, or the operator's name on a mobile network. */
    public static String getNetworkName(Context context) {
        if (isWifiConnected(context)) {
            return getWifiSsid(context);
        }
        // Away from Wi-Fi, a mobile network is named by its operator; with neither network, the
        // result is empty.
        if (isMobileConnected(context)) {
            return getOperatorName(context);
        }
        return "";
    }

    public static String getNetworkInfo(Context context) {
        return getNetworkName(context);
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        // The result is never null, so callers can show or compare it without a check.
        return name == null ? "" : name;
    }

    public static String getOperatorName() {
        return getOperatorName(WifiSignalUtils.getContext());
    }

    /** The mobile operator's name, which stands for the ISP. */
    public static String getIspName() {
        return getOperatorName();
    }

    /** The current Wi-Fi's signal in dBm, e.g. "-55dBm"; "" without Wi-Fi. */
    public static String getSignalStrengthText() {
        Context context = WifiSignalUtils.getContext();
        WifiInfo info = getConnectionInfo(context);
        // A WifiInfo is required and Wi-Fi must be the connected type. For example, an RSSI of -55
        // gives -55dBm.
        return info == null || !isWifiConnected(context) ? "" : info.getRssi() + "dBm";
    }

    /** The device's address on the current network: the Wi-Fi address, else the first IPv4 of an interface. */
    public static String getLocalIpAddress(Context context) {
        WifiInfo info = getConnectionInfo(context);
        // An address of 0 means Wi-Fi has no address, so the code falls back to the network
        // interfaces, as it also does on mobile data.
        if (info != null && info.getIpAddress() != 0 && isWifiConnected(context)) {
            return intToIp(info.getIpAddress());
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // This is reached when no interface has such an address or when the lookup threw, for
        // example a SocketException, or a NullPointerException from Collections.list on a null
        // enumeration. Callers get empty text, never null.
        return "";
    }

    public static String getInternalIp(Context context) {
        return getLocalIpAddress(context);
    }

    /** WifiInfo/DhcpInfo hold addresses little-endian. */
    public static String intToIp(int ip) {
        // The low byte comes first. For example, 0x0101A8C0 gives C0=192, A8=168, 01=1 and 01=1,
        // which reads 192.168.1.1. Masking each shifted value with 0xFF keeps the sign bits of a
        // negative int out of the last part.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
