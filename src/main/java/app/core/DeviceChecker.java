package app.core;

import android.os.Build;

/** Device quirks: Huawei's system WebView keeps its data in a folder of its own. */
public class DeviceChecker {

    public static boolean usesAlternateWebViewDir() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
