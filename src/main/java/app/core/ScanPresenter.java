package app.core;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi 安全检测: steps through its checks of the current connection on a worker thread.
 * Step 0: the network is encrypted; 1: it is connected; 2: DHCP handed out a DNS server; 3: DHCP handed out
 * a gateway; 4: the signal is usable; 5: the encryption is not the breakable WEP.
 */
public class ScanPresenter implements Runnable {

    public static final int STEP_ENCRYPTION = 0;
    public static final int STEP_CONNECTIVITY = 1;
    public static final int STEP_DNS = 2;
    public static final int STEP_GATEWAY = 3;
    public static final int STEP_SIGNAL = 4;
    public static final int STEP_STRONG_CIPHER = 5;
    static final int MIN_RSSI = -85;
    static final long STEP_PAUSE_MS = 300L;

    private final Context context;
    private final WifiInfo wifiInfo;
    private final int[] steps;
    private ScanCallback callback;
    private volatile boolean stopped;

    public ScanPresenter(Context context, WifiInfo wifiInfo) {
        this(context, wifiInfo, new int[]{STEP_ENCRYPTION, STEP_CONNECTIVITY, STEP_DNS, STEP_GATEWAY, STEP_SIGNAL,
                STEP_STRONG_CIPHER});
    }

    /** A scan of the given steps only, in their order. */
    public ScanPresenter(Context context, WifiInfo wifiInfo, int[] steps) {
        this.context = context.getApplicationContext();
        this.wifiInfo = wifiInfo;
        this.steps = steps;
    }

    public int getStepCount() {
        return steps.length;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void start() {
        stopped = false;
        new Thread(this, "ScanPresenter").start();
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        for (int step : steps) {
            if (stopped) {
                return;
            }
            callback.onStepStart(step);
            boolean passed = check(context, wifiInfo, step);
            try {
                Thread.sleep(STEP_PAUSE_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (!stopped) {
                callback.onStepFinish(step, new StepResult(passed));
            }
        }
    }

    /** Runs one check against the system's Wi-Fi and connectivity state. */
    public static boolean check(Context context, WifiInfo wifiInfo, int step) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        switch (step) {
            case STEP_ENCRYPTION:
                return WifiUtils.getCipherType(getCapabilities(context, wifiInfo)) != WifiUtils.CipherType.WIFICIPHER_NOPASS;
            case STEP_CONNECTIVITY:
                return NetworkUtils.isConnected(context);
            case STEP_DNS: {
                DhcpInfo dhcp = manager == null ? null : manager.getDhcpInfo();
                return dhcp != null && (dhcp.dns1 != 0 || dhcp.dns2 != 0);
            }
            case STEP_GATEWAY: {
                DhcpInfo dhcp = manager == null ? null : manager.getDhcpInfo();
                return dhcp != null && dhcp.gateway != 0;
            }
            case STEP_SIGNAL:
                return wifiInfo != null && wifiInfo.getRssi() >= MIN_RSSI;
            case STEP_STRONG_CIPHER:
                return WifiUtils.getCipherType(getCapabilities(context, wifiInfo)) != WifiUtils.CipherType.WIFICIPHER_WEP;
            default:
                return false;
        }
    }

    /** The capabilities that the last scan saw for the connected network ("" when it saw none: an open network). */
    static String getCapabilities(Context context, WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            return "";
        }
        String ssid = NetworkUtils.getWifiSsid(context);
        for (ScanResult result : WifiUtils.getScanResults(context)) {
            boolean sameBssid = result.BSSID != null && result.BSSID.equalsIgnoreCase(wifiInfo.getBSSID());
            if (sameBssid || (result.SSID != null && result.SSID.equals(ssid))) {
                return result.capabilities == null ? "" : result.capabilities;
            }
        }
        return "";
    }
}
