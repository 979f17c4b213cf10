package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

import java.util.HashMap;
import java.util.Map;

/** The installed apps by name: each app's label leads to the package whose icon shows it. */
public class IconMapProvider {

    public static Map<String, String> getIconMap() {
        Map<String, String> map = new HashMap<>();
        PackageManager pm = BoostApplication.getInstance().getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            map.put(String.valueOf(info.loadLabel(pm)), info.packageName);
        }
        return map;
    }
}
