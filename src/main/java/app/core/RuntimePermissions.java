package app.core;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a set of run-time permissions and asks for the ones not granted yet.
 */
public class RuntimePermissions {

    /** The permissions not granted, or null when all are. */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        return denied.isEmpty() ? null : denied.toArray(new String[0]);
    }

    public static boolean hasAll(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions) == null;
    }

    public static void request(Activity activity, int requestCode, String[] permissions) {
        String[] denied = getDeniedPermissions(activity, permissions);
        if (denied != null) {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }
    }
}
