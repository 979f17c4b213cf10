package app.core;

import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;

import com.app.booster.app.BoostApplication;

import java.io.IOException;

/**
 * Device checks and actions of the permission-repair screen.
 */
public class DeviceHelper {

    /** Whether the user gave this app usage access. */
    public static boolean isUsageStatsGranted() {
        Context context = BoostApplication.getInstance();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** Sets the bitmap as the home-screen wallpaper; false when the system refuses it. */
    public static boolean setWallpaper(Context context, int requestCode, Bitmap bitmap) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
