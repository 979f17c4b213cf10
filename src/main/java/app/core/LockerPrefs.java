/*
 * Wraps one SharedPreferences file, whose name comes from StringCipher. Instance methods reach it
 * through the application held by the singleton, and static methods reach it through the caller's
 * context. Some entries use caller-given keys, such as the per-app unlock times that
 * LockSettings.needsCode reads, while others use fixed keys from StringCipher. Every write goes
 * through apply, so it is asynchronous.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringRes;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

public class LockerPrefs {
    /**
     * Built at class load from BoostApplication.getInstance(), so the class must not be touched
     * before the application instance exists.
     */
    private static final LockerPrefs INSTANCE = new LockerPrefs(BoostApplication.getInstance());
    private final Application app;
    private final SharedPreferences prefs;
    public static final int MAX_COUNT = 4;

    private LockerPrefs(Application application) {
        this.app = application;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = application.getSharedPreferences(StringCipher.decode(""), 0);
    }

    private static SharedPreferences prefsOf(Context context) {
        return context.getSharedPreferences(StringCipher.decode(""), 0);
    }

    public static LockerPrefs getInstance() {
        return INSTANCE;
    }

    public void removeKey(String key) {
        this.prefs.edit().remove(key).apply();
    }

    public void resetCounter() {
        this.prefs.edit().putInt(StringCipher.decode(""), 0).apply();
    }

    public void incrementCounter() {
        // A read followed by a write, not atomic. Two calls racing can both read the same count
        // and store the same result.
        this.prefs.edit().putInt(StringCipher.decode(""), getCounter() + 1).apply();
    }

    public void putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void putString2(String key, String value) {
        this.prefs.edit().putString(key, value).apply();
    }

    public static void saveCurrentTime(Context context, String key) {
        // LockSettings.needsCode treats this value as when a package was unlocked. An app is asked
        // for its code again once more than GRACE_MILLIS has passed.
        prefsOf(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static long getLongValue(Context context, String key) {
        // Returns 0 when the key is absent. With a time of 0, needsCode finds any locked package
        // past its grace time.
        return prefsOf(context).getLong(key, 0L);
    }

    public static void removeValue(Context context, String key) {
        // Removing the key drops the package from getAllKeys, so needsCode returns false for it.
        prefsOf(context).edit().remove(key).apply();
    }

    public static void clearLongValue(Context context, String key) {
        // Unlike removeValue, this keeps the key, so the package stays locked and its grace time
        // counts as over.
        prefsOf(context).edit().putLong(key, 0).apply();
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        } else {
            // Thrown for null or any other type before apply runs, so nothing is written.
            throw new IllegalArgumentException(StringCipher.decode(""));
        }
        edit.apply();
    }

    public void putBooleanFromResource(@StringRes int keyRes, int valueRes) {
        this.prefs.edit().putBoolean(this.app.getString(keyRes), this.app.getResources().getBoolean(valueRes)).apply();
    }

    public void setEnabled(boolean enabled) {
        this.prefs.edit().putBoolean(StringCipher.decode(""), enabled).apply();
    }

    public void saveTimestamp() {
        this.prefs.edit().putLong(StringCipher.decode(""), System.currentTimeMillis()).apply();
    }

    public void setStatusValue(int status) {
        this.prefs.edit().putInt(StringCipher.decode(""), status).apply();
    }

    public void setLevelValue(int level) {
        this.prefs.edit().putInt(StringCipher.decode(""), level).apply();
    }

    public void setStoredString(String value) {
        this.prefs.edit().putString(StringCipher.decode(""), value).apply();
    }

    public void setCounterValue(int counter) {
        this.prefs.edit().putInt(StringCipher.decode(""), counter).apply();
    }

    public int getCounterValue() {
        return this.prefs.getInt(StringCipher.decode(""), 0);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public boolean getEnabledFlag() {
        return this.prefs.getBoolean(StringCipher.decode(""), true);
    }

    public static Set<String> getAllKeys(Context context) {
        // Copies the key set into a new HashSet, so changes to the result do not touch the
        // preferences.
        return new HashSet<>(prefsOf(context).getAll().keySet());
    }

    public static boolean hasAnyKeys(Context context) {
        return prefsOf(context).getAll().keySet().size() != 0;
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public String getStringOrNull(String key) {
        return this.prefs.getString(key, null);
    }

    // Reads the preference keyed by the first string resource, falling back to the second resource's text
    public String getStringOrResource(@StringRes int keyRes, @StringRes int defaultRes) {
        String key = this.app.getString(keyRes);
        return this.prefs.contains(key) ? this.prefs.getString(key, null) : this.app.getString(defaultRes);
    }

    public Integer getIntegerOrNull(String key) {
        try {
            // A missing key gives null, which parseInt rejects. A value stored as another type
            // fails in getString. Both exceptions are caught, so "42" gives 42 while "4x", a
            // missing key or a non-string gives null.
            return Integer.parseInt(getStringOrNull(key));
        } catch (Exception e) {
            return null;
        }
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    public boolean getBool(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public int getCounter() {
        return this.prefs.getInt(StringCipher.decode(""), 0);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return getBooleanValue(key, defaultValue);
    }

    public long getLastTime() {
        return this.prefs.getLong(StringCipher.decode(""), 0);
    }

    public int getStoredVersion() {
        // An absent value reads as 1 here, not 0.
        return this.prefs.getInt(StringCipher.decode(""), 1);
    }

    public int getStatusValue() {
        return this.prefs.getInt(StringCipher.decode(""), 0);
    }

    public String getStoredString() {
        // LockViewModel.verify compares entered codes with this value. It rejects empty input, so
        // while nothing is stored no code can match.
        return this.prefs.getString(StringCipher.decode(""), "");
    }
}
