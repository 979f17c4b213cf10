package app.core;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Closes the user apps that the last app scan listed (AppScanner's installed-app table), skipping
 * the ignored apps, through ActivityManager.
 */
public class BoostManager {
    private static final BoostManager instance = new BoostManager();

    public static BoostManager getInstance() {
        return instance;
    }

    /** Stops the background processes of at most {@code maxApps} apps. */
    public void boost(int maxApps) {
        Set<String> ignoredApps = AppPrefs.getInstance().getIgnoredApps();
        List<String> packages = new ArrayList<>();
        for (Object entry : AppScanner.getInstalledApps()) {
            InstalledApp app = (InstalledApp) entry;
            if (packages.size() >= maxApps) {
                break;
            }
            if (!ignoredApps.contains(app.packageName)) {
                packages.add(app.packageName);
            }
        }
        MemoryUtil.killApps(BoostApplication.getInstance(), packages);
    }
}
