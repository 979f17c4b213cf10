package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The package that owns an app's uid (the first one when several share it).
 */
public final class PackageNameResolver {

    private PackageNameResolver() {
    }

    public static String resolve(PackageManager packageManager, ApplicationInfo appInfo) {
        String[] packages = packageManager.getPackagesForUid(appInfo.uid);
        return packages != null && packages.length > 0 ? packages[0] : appInfo.packageName;
    }
}
