package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Permission checks, and the register of the app's live activities by class
 * (BaseActivity registers each one in onCreate and removes it in onDestroy).
 */
public class PermissionUtils {
    /** The storage permissions, named as CleanActivity names them (hidden strings). */
    public static final String[] PERMISSION_STORAGE = {
            StringCipher.decode(""),
            StringCipher.decode("")
    };

    private static final Map<Activity, Class<?>> activities = new LinkedHashMap<>();

    public static synchronized void register(Activity activity, Class<?> cls) {
        activities.put(activity, cls);
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized Activity getActivity(Class<?> cls) {
        for (Map.Entry<Activity, Class<?>> entry : activities.entrySet()) {
            if (entry.getValue() == cls) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static boolean hasActivity(Class<?> cls) {
        return getActivity(cls) != null;
    }

    public static boolean isActivityAlive(Class<?> cls) {
        Activity activity = getActivity(cls);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Finishes every registered activity. */
    public static void clearAll() {
        List<Activity> all;
        synchronized (PermissionUtils.class) {
            all = new ArrayList<>(activities.keySet());
            activities.clear();
        }
        for (Activity activity : all) {
            activity.finish();
        }
    }

    public static boolean hasPermission(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the user has given the app usage access (needed to read app sizes). */
    public static boolean hasPermission(Context context) {
        return AppScanner.hasUsageAccess(context);
    }
}
