/*
 * Builds ProcessRecord objects from the package manager, either for one named package or one per
 * installed package. Each record gets the manager, the package name and whatever PackageInfo was
 * found.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds {@link ProcessRecord}s from the package manager.
 */
public final class AppStatusProvider {

    private AppStatusProvider() {
    }

    public static ProcessRecord getRecord(String packageName) {
        PackageManager pm = BoostApplication.getInstance().getPackageManager();
        PackageInfo info = null;
        try {
            // Asks for signatures. If the package is not installed, the exception is swallowed and
            // the record is built with a null PackageInfo.
            info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new ProcessRecord(pm, packageName, info);
    }

    public static ProcessRecord forPackage(String packageName) {
        return getRecord(packageName);
    }

    public static List<ProcessRecord> getAllRecords() {
        PackageManager pm = BoostApplication.getInstance().getPackageManager();
        List<ProcessRecord> records = new ArrayList<>();
        // Flags 0 means these PackageInfo objects carry no signatures, unlike the one from
        // getRecord.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            records.add(new ProcessRecord(pm, info.packageName, info));
        }
        return records;
    }
}
