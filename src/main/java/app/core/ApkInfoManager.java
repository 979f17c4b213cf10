/*
 * Builds an ApkInfo from a path. The file size comes from the file system; package name, version
 * and label are parsed from the archive. installed reflects whether the package manager knows that
 * package name.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

import java.io.File;

/**
 * Reads APK files through the package manager.
 */
public class ApkInfoManager {
    private static final ApkInfoManager INSTANCE = new ApkInfoManager();

    public static ApkInfoManager getInstance() {
        return INSTANCE;
    }

    /** The APK's info, or null when there is no such file. */
    public ApkInfo load(String path) {
        File file = new File(path);
        // A missing path or a directory returns null.
        if (!file.isFile()) {
            return null;
        }
        ApkInfo info = new ApkInfo();
        info.path = path;
        info.size = file.length();
        Context context = BoostApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        PackageInfo pkg = pm.getPackageArchiveInfo(path, 0);
        // An archive the package manager cannot parse still yields an ApkInfo, but with only path
        // and size set and installed false.
        if (pkg != null) {
            info.packageName = pkg.packageName;
            info.versionName = pkg.versionName;
            ApplicationInfo app = pkg.applicationInfo;
            if (app != null) {
                // Pointing the archive's ApplicationInfo at the file lets loadLabel read the label
                // from the APK's own resources.
                app.sourceDir = path;
                app.publicSourceDir = path;
                info.label = String.valueOf(app.loadLabel(pm));
            }
            try {
                // Only the package name is checked, so any installed version marks the APK as
                // installed.
                pm.getPackageInfo(pkg.packageName, 0);
                info.installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                info.installed = false;
            }
        }
        return info;
    }
}
