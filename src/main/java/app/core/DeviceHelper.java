package app.core;

import com.app.booster.app.BoostApplication;

/**
 * Device checks of the permission-repair screen.
 */
public class DeviceHelper {

    /** Whether the user gave this app usage access. */
    public static boolean isUsageStatsGranted() {
        return AppScanner.hasUsageAccess(BoostApplication.getInstance());
    }
}
