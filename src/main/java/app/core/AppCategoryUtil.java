/*
 * Uses the package manager to answer questions about an installed package and builds the intent
 * for its system app-details screen. An unknown package gives false or null rather than an
 * exception.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/** What kind of app a package is, who installed it, and the settings screens that show it. */
public class AppCategoryUtil {

    /** True for a system app that the user has not updated. */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // A preinstalled app that has been updated carries both flags and yields false. One
            // that was never updated carries only FLAG_SYSTEM and yields true.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getInstallerPackageName(Context context, String packageName) {
        try {
            return context.getPackageManager().getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            // The package manager throws IllegalArgumentException for a package it does not know,
            // and that case also returns null.
            return null;
        }
    }

    public static Intent getAppDetailsIntent(String packageName) {
        // The data URI reads package:<name>, e.g. package:com.example.app, and the details screen
        // uses it to pick the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns the same intent as getAppDetailsIntent, as do getSettingsIntent and getPackageIntent
     * below.
     */
    public static Intent getAppSettingsIntent(String packageName) {
        return getAppDetailsIntent(packageName);
    }

    public static Intent getSettingsIntent(String packageName) {
        return getAppDetailsIntent(packageName);
    }

    public static Intent getPackageIntent(String packageName) {
        return getAppDetailsIntent(packageName);
    }
}
