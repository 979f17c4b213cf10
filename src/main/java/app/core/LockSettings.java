package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * App lock settings of their own: the lock type, the apps the lock suggests, and how long an unlocked
 * app stays unlocked. (The lock code itself and the locked apps
 * are kept by LockerPrefs, as the first-commit screens read them there.)
 */
public final class LockSettings {
    public static final int TYPE_PATTERN = 0;
    public static final int TYPE_PASSWORD = 1;
    /** An app unlocked with the right code is not locked again within this time. */
    public static final long GRACE_MILLIS = 60 * 1000L;

    private static final String PREFS = "app_lock";
    private static final String KEY_TYPE = "lock_type";

    /** Messaging, contacts and photo apps: the ones the lock list marks as suggested. */
    private static final Set<String> SUGGESTED = new HashSet<>(Arrays.asList(
            "com.android.mms", "com.google.android.apps.messaging", "com.android.contacts",
            "com.google.android.contacts", "com.android.gallery3d", "com.google.android.apps.photos",
            "com.tencent.mm", "com.tencent.mobileqq", "com.whatsapp", "org.telegram.messenger"));

    private LockSettings() {
    }

    static SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Set<String> getWhitelist() {
        return SUGGESTED;
    }

    public static int getLockType() {
        return prefs().getInt(KEY_TYPE, TYPE_PASSWORD);
    }

    public static void setLockType(int type) {
        prefs().edit().putInt(KEY_TYPE, type).apply();
    }

    /** Whether a locked app needs the code now: it does unless it was unlocked within the grace time. */
    public static boolean needsCode(Context context, String packageName) {
        if (!LockerPrefs.getAllKeys(context).contains(packageName)) {
            return false;
        }
        long unlockedAt = LockerPrefs.getLongValue(context, packageName);
        return System.currentTimeMillis() - unlockedAt > GRACE_MILLIS;
    }
}
