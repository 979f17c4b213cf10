/*
 * Each scan call starts its own thread, so listener callbacks arrive off the main thread. The
 * privacy pass stores its risks in the instance, and the network pass reads them. On one scanner,
 * the privacy scan must finish before the network scan for the final result to include privacy
 * risks. A single stopped flag ends either pass between items; once set, it stays set for this
 * instance.
 */
package app.core;

import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the antivirus checks. The items come in the order of the arrays privacy_item and net_item, and the
 * item at index i is judged by check i of its array:
 * privacy: 0 clipboard holds data, 1 USB debugging on, 2 installs from unknown sources allowed,
 * 3 no secure screen lock, 4 developer options on;
 * network: 0 a proxy is set, 1 the connected Wi-Fi is open (no WEP/WPA/SAE), 2 data roaming on.
 * The privacy pass ends by handing over the installed apps it looked at; the network pass ends the scan.
 */
public class AntivirusScanner {
    /**
     * Delay after each checked item, so a five-item privacy pass takes at least 750 ms.
     */
    private static final long STEP_PAUSE_MS = 150;

    public interface ScanListener {
        void startAntivirus(List<InstalledApp> appDetailInfos);

        void updateBackground();

        void onScanProgress(int progress);

        void onComplete(ArrayList<RiskItem> privacyRisks, ArrayList<RiskItem> networkRisks);

        void updateUI(List<RiskItem> privacyRisks);
    }

    /**
     * Read on the worker thread before each progress report; if it becomes null, the pass ends
     * without a final callback.
     */
    public ScanListener listener;
    private final Context context = BoostApplication.getInstance();
    /**
     * Filled at the end of a privacy pass and read by the next network pass; the two passes share
     * it without locking.
     */
    private final ArrayList<RiskItem> privacyRisks = new ArrayList<>();
    /**
     * Volatile so a stop() called from another thread is seen by the worker before its next item.
     */
    private volatile boolean stopped;

    /**
     * Checks the items on a worker thread. The privacy pass moves the progress from 0 to weight, the
     * network pass from 100 - weight to 100.
     */
    public void scan(List<RiskItem> sources, int weight, boolean privacy) {
        new Thread(() -> run(sources, weight, privacy)).start();
    }

    public void stop() {
        stopped = true;
    }

    private void run(List<RiskItem> sources, int weight, boolean privacy) {
        // With weight 30, the network pass starts at 70 and ends at 100.
        int base = privacy ? 0 : 100 - weight;
        ArrayList<RiskItem> risks = new ArrayList<>();
        for (int i = 0; i < sources.size() && !stopped; i++) {
            RiskItem item = sources.get(i);
            // The flags are set in place on the caller's items, so the lists given to updateUI and
            // onComplete reflect them.
            item.isSelected = privacy ? isPrivacyRisk(i) : isNetworkRisk(i);
            item.isChecked = true;
            if (item.isSelected) {
                risks.add(item);
            }
            if (listener == null) {
                return;
            }
            // Integer math multiplies first. With weight 40 over five items, the second item gives
            // 0 + 40 * 2 / 5 = 16. An empty list skips the loop, so no division by zero happens.
            listener.onScanProgress(base + weight * (i + 1) / sources.size());
            if (privacy) {
                // A new list of the items checked so far, index 0 through i; the items themselves
                // are shared, not copied.
                listener.updateUI(new ArrayList<>(sources.subList(0, i + 1)));
            }
            pause();
        }
        // A stopped scan sends neither startAntivirus nor onComplete.
        if (stopped || listener == null) {
            return;
        }
        if (privacy) {
            // Replaced, not appended, so a repeated privacy pass drops the risks of the one
            // before.
            privacyRisks.clear();
            privacyRisks.addAll(risks);
            listener.startAntivirus(installedApps());
        } else {
            // updateBackground fires before onComplete, and only when either pass found a risk.
            if (!risks.isEmpty() || !privacyRisks.isEmpty()) {
                listener.updateBackground();
            }
            listener.onComplete(new ArrayList<>(privacyRisks), risks);
        }
    }

    private void pause() {
        try {
            Thread.sleep(STEP_PAUSE_MS);
        } catch (InterruptedException e) {
            // An interrupt ends the scan just as stop() does.
            stopped = true;
        }
    }

    private List<InstalledApp> installedApps() {
        PackageManager pm = context.getPackageManager();
        List<InstalledApp> apps = new ArrayList<>();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            // System apps and this app itself are left out of the list handed on.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || context.getPackageName().equals(ai.packageName)) {
                continue;
            }
            InstalledApp app = new InstalledApp();
            app.packageName = ai.packageName;
            app.appInfo = ai;
            app.icon = ai.loadIcon(pm);
            CharSequence label = ai.loadLabel(pm);
            // A null label becomes an empty string.
            app.label = label == null ? "" : label.toString();
            apps.add(app);
        }
        return apps;
    }

    private boolean isPrivacyRisk(int index) {
        ContentResolver resolver = context.getContentResolver();
        switch (index) {
            case 0:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Any clip on the clipboard counts, whatever its content.
                return clipboard != null && clipboard.hasPrimaryClip();
            case 1:
                return Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) != 0;
            case 2:
                return Settings.Secure.getInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0;
            case 3:
                KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                // A device the keyguard reports as not secure counts as a risk; a missing keyguard
                // service does not.
                return keyguard != null && !keyguard.isDeviceSecure();
            case 4:
                return Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
            default:
                return false;
        }
    }

    private boolean isNetworkRisk(int index) {
        switch (index) {
            case 0:
                // A null or empty global proxy setting means no risk.
                return !TextUtils.isEmpty(Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY));
            case 1:
                return isConnectedWifiOpen();
            case 2:
                return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 0) != 0;
            default:
                return false;
        }
    }

    private boolean isConnectedWifiOpen() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // No BSSID means no Wi-Fi connection, which is not a risk.
        if (info == null || info.getBSSID() == null) {
            return false;
        }
        for (ScanResult result : wifi.getScanResults()) {
            if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                // Open means the network's capabilities string names none of WEP, WPA or SAE.
                return !(caps.contains("WEP") || caps.contains("WPA") || caps.contains("SAE"));
            }
        }
        // A connection that is not among the scan results is not treated as open.
        return false;
    }
}
