/*
 * Wraps a package name and its PackageInfo, which may be null, and reads the label, icon, system
 * flag and signatures from it on demand through the PackageManager. Every getter falls back when
 * the info or its ApplicationInfo is missing.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

/**
 * What the package manager knows about the package behind a running process.
 */
public class ProcessRecord {
    public final String packageName;
    public final int uid;
    private final PackageManager packageManager;
    private final PackageInfo packageInfo;

    public ProcessRecord(PackageManager packageManager, String packageName, PackageInfo packageInfo) {
        this.packageManager = packageManager;
        this.packageName = packageName;
        this.packageInfo = packageInfo;
        // -1 stands for no known uid when the package info or its application info is absent.
        this.uid = packageInfo != null && packageInfo.applicationInfo != null ? packageInfo.applicationInfo.uid : -1;
    }

    public String getLabel() {
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return packageName;
        }
        return packageInfo.applicationInfo.loadLabel(packageManager).toString();
    }

    public Drawable getIcon() {
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }
        return packageInfo.applicationInfo.loadIcon(packageManager);
    }

    public boolean isSystem() {
        return packageInfo != null && packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public Signature[] getSignatures() {
        // Null when there is no package info; the array is also null unless the info was fetched
        // with the signatures flag.
        return packageInfo == null ? null : packageInfo.signatures;
    }
}
