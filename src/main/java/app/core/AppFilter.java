package app.core;

import com.app.booster.app.BoostApplication;

/**
 * Apps that the app lock offers: those that can be launched.
 */
public final class AppFilter {

    private AppFilter() {
    }

    public static boolean accept(String packageName) {
        return BoostApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
