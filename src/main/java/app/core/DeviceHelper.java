package app.core;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.app.booster.app.BoostApplication;

/**
 * Device checks of the permission-repair screen.
 */
public class DeviceHelper {

    /** Whether the user gave this app usage access. */
    public static boolean isUsageStatsGranted() {
        Context context = BoostApplication.getInstance();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
