/*
 * Wraps the system WifiManager, taken from the application context, to read the connection and
 * scan results, work out a network's cipher and join networks. A connect goes through
 * getCipherType, then createConfiguration for a new network or getConfiguration for a saved one,
 * then connectToConfiguration. scanNeighbors separately runs a command and parses its output into
 * WifiDevice rows. Each method that uses the manager copes with it being missing by returning
 * null, an empty list or false.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wi-Fi 工具: scan results, saved configurations and connecting.
 */
public class WifiUtils {

    public enum CipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
    }

    private static WifiManager getWifiManager(Context context) {
        // The application context keeps the manager from holding an activity. The result can be
        // null, which each caller below checks.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = getWifiManager(context);
        return manager != null && manager.isWifiEnabled();
    }

    public static WifiInfo getConnectionInfo(Context context) {
        WifiManager manager = getWifiManager(context);
        return manager == null ? null : manager.getConnectionInfo();
    }

    public static WifiInfo getConnectionInfo() {
        return getConnectionInfo(WifiSignalUtils.getContext());
    }

    public static String getIpAddress() {
        return NetworkUtils.getLocalIpAddress(WifiSignalUtils.getContext());
    }

    /** The Wi-Fi MAC address that the system hands out (a fixed placeholder since Android 6). */
    public static String getMacAddress() {
        WifiInfo info = getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress().toUpperCase(java.util.Locale.US);
    }

    public static List<ScanResult> getScanResults(Context context) {
        WifiManager manager = getWifiManager(context);
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        // Never returns null: a missing manager or a null result list both give an empty list, so
        // callers can iterate at once.
        return results == null ? new ArrayList<>() : results;
    }

    /** Drops hidden networks and keeps the strongest result of each SSID. */
    public static List<ScanResult> filterResults(List<ScanResult> results) {
        // Keeps the order in which SSIDs were first seen while replacing a weaker result in place.
        // For example, A at -70, B at -60, then A at -50 gives [A(-50), B]. An equal level keeps
        // the earlier result, and empty SSIDs are skipped.
        Map<String, ScanResult> strongest = new HashMap<>();
        List<ScanResult> filtered = new ArrayList<>();
        for (ScanResult result : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            ScanResult previous = strongest.get(result.SSID);
            if (previous == null) {
                strongest.put(result.SSID, result);
                filtered.add(result);
            } else if (result.level > previous.level) {
                strongest.put(result.SSID, result);
                filtered.set(filtered.indexOf(previous), result);
            }
        }
        return filtered;
    }

    /** Signal level on four bars (0..3) from the RSSI. */
    public static int getSignalLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 4);
    }

    public static CipherType getCipherType(String capabilities) {
        if (capabilities == null) {
            return CipherType.WIFICIPHER_NOPASS;
        }
        // WPA, SAE and EAP all map to WPA and are checked before WEP, so a string naming both WPA
        // and WEP counts as WPA. Null or no match counts as open.
        if (capabilities.contains("WPA") || capabilities.contains("SAE") || capabilities.contains("EAP")) {
            return CipherType.WIFICIPHER_WPA;
        }
        if (capabilities.contains("WEP")) {
            return CipherType.WIFICIPHER_WEP;
        }
        return CipherType.WIFICIPHER_NOPASS;
    }

    /** The saved configuration of the network with this SSID, or null. */
    public static WifiConfiguration getConfiguration(String ssid, Context context) {
        WifiManager manager = getWifiManager(context);
        List<WifiConfiguration> configurations = manager == null ? null : manager.getConfiguredNetworks();
        if (configurations == null) {
            return null;
        }
        // Saved configurations store SSIDs in double quotes, so "Home" is compared as "\"Home\"",
        // and the first match wins.
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration configuration : configurations) {
            if (quoted.equals(configuration.SSID)) {
                return configuration;
            }
        }
        return null;
    }

    public static WifiConfiguration createConfiguration(String ssid, String password, CipherType type) {
        WifiConfiguration configuration = new WifiConfiguration();
        // Uses the same quoted SSID form as getConfiguration. Passwords are quoted too, so the
        // system reads them as text.
        configuration.SSID = "\"" + ssid + "\"";
        if (type == CipherType.WIFICIPHER_NOPASS) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == CipherType.WIFICIPHER_WEP) {
            configuration.wepKeys[0] = "\"" + password + "\"";
            configuration.wepTxKeyIndex = 0;
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            // Every type other than open and WEP gets a WPA pre-shared key.
            configuration.preSharedKey = "\"" + password + "\"";
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return configuration;
    }

    /** Adds the configuration when it is new, then connects to it. */
    public static boolean connectToConfiguration(WifiConfiguration configuration, Context context) {
        WifiManager manager = getWifiManager(context);
        if (manager == null || configuration == null) {
            return false;
        }
        int networkId = configuration.networkId;
        // -1 means the system does not yet know the configuration, as with a fresh one from
        // createConfiguration. One from getConfiguration keeps its saved id and is not added
        // again.
        if (networkId == -1) {
            networkId = manager.addNetwork(configuration);
        }
        // addNetwork returns -1 on failure, which ends here as false. Passing true to
        // enableNetwork also asks the system to disable the other networks.
        return networkId != -1 && manager.enableNetwork(networkId, true);
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Needed when the context is not an activity, since starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The neighbours of the system's neighbour table, read through a hidden command (moved from WifiDetectActivity). */
    public static List<WifiDevice> scanNeighbors() {
        BufferedReader bufferedReader = null;
        List<WifiDevice> deviceList = new ArrayList<>();

        try {
            Process process = Runtime.getRuntime().exec(StringCipher.decode(""));
            process.waitFor();
            int status = process.exitValue();
            // A nonzero exit is turned into an exception, so the catch below ends the scan with an
            // empty list.
            if (status != 0) {
                throw new Exception(StringCipher.decode(""));
            } else {
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            }
            // Skip the header line
            bufferedReader.readLine();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // The IP is the text before the first space. A line with no space throws here, and
                // the catch stops parsing while keeping the devices already added.
                String ip = line.substring(0, line.indexOf(" "));
                Pattern pattern = Pattern.compile(StringCipher.decode(""));
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    String mac = matcher.group(1);
                    // Lines whose MAC equals the value decoded here are skipped rather than
                    // listed.
                    if (mac.equals(StringCipher.decode(""))) {
                        continue;
                    }
                    deviceList.add(new WifiDevice(ip, mac.toUpperCase(Locale.US)));
                }

            }
        } catch (Exception e) {
            // Any failure, from the command or from parsing, is only logged, and whatever was
            // collected is still returned.
            e.printStackTrace();
        } finally {
            try {
                IoUtils.close(bufferedReader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deviceList;
    }
}
