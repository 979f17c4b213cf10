/*
 * Lazily keeps a single helper that checks one permission through PermissionUtils and requests
 * permissions under the fixed code 20001.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/** Checks and asks for run-time permissions. */
public class RuntimePermissionHelper {
    private static final int REQUEST_CODE = 20001;
    private static RuntimePermissionHelper instance;

    public static synchronized RuntimePermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RuntimePermissionHelper();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        // Every listed permission is requested, granted or not; the answer reaches the activity's
        // result callback with code 20001.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
