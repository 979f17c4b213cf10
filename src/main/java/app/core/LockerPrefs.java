package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringRes;

import com.app.booster.app.BoostApplication;

import java.util.HashSet;
import java.util.Set;

public class LockerPrefs {
    private static final LockerPrefs INSTANCE = new LockerPrefs(BoostApplication.getInstance());
    private final Application app;
    private final SharedPreferences prefs;
    public static final int MAX_COUNT = 4;

    private LockerPrefs(Application application) {
        this.app = application;
        this.prefs = application.getSharedPreferences(StringCipher.decode(""), 0);
    }

    private static SharedPreferences prefsOf(Context context) {
        return context.getSharedPreferences(StringCipher.decode(""), 0);
    }

    public static LockerPrefs getInstance() {
        return INSTANCE;
    }

    public void removeKey(String str) {
        this.prefs.edit().remove(str).apply();
    }

    public void resetCounter() {
        this.prefs.edit().putInt(StringCipher.decode(""), 0).apply();
    }

    public void incrementCounter() {
        this.prefs.edit().putInt(StringCipher.decode(""), getCounter() + 1).apply();
    }

    public void putBoolean(String str, boolean z) {
        this.prefs.edit().putBoolean(str, z).apply();
    }

    public void putInt(String str, int i) {
        this.prefs.edit().putInt(str, i).apply();
    }

    public void saveString(String str, String str2) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(str, str2);
        edit.apply();
    }

    public void putString2(String str, String str2) {
        this.prefs.edit().putString(str, str2).apply();
    }

    public static void saveCurrentTime(Context context, String str) {
        prefsOf(context).edit().putLong(str, System.currentTimeMillis()).apply();
    }

    public static long getLongValue(Context context, String str) {
        return prefsOf(context).getLong(str, 0L);
    }

    public static void removeValue(Context context, String str) {
        prefsOf(context).edit().remove(str).apply();
    }

    public static void clearLongValue(Context context, String str) {
        prefsOf(context).edit().putLong(str, 0).apply();
    }

    public void putValue(String str, Object obj) {
        SharedPreferences.Editor edit = this.prefs.edit();
        if (obj instanceof String) {
            edit.putString(str, (String) obj);
        } else if (obj instanceof Integer) {
            edit.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            edit.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            edit.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            edit.putLong(str, ((Long) obj).longValue());
        } else {
            throw new IllegalArgumentException(StringCipher.decode(""));
        }
        edit.apply();
    }

    public void putBooleanFromResource(@StringRes int i, int i2) {
        this.prefs.edit().putBoolean(this.app.getString(i), this.app.getResources().getBoolean(i2)).apply();
    }

    public void setEnabled(boolean z) {
        this.prefs.edit().putBoolean(StringCipher.decode(""), z).apply();
    }

    public void saveTimestamp() {
        this.prefs.edit().putLong(StringCipher.decode(""), System.currentTimeMillis()).apply();
    }

    public void setStatusValue(int i) {
        this.prefs.edit().putInt(StringCipher.decode(""), i).apply();
    }

    public void setLevelValue(int i) {
        this.prefs.edit().putInt(StringCipher.decode(""), i).apply();
    }

    public void setStoredString(String str) {
        this.prefs.edit().putString(StringCipher.decode(""), str).apply();
    }

    public void setCounterValue(int i) {
        this.prefs.edit().putInt(StringCipher.decode(""), i).apply();
    }

    public int getCounterValue() {
        return this.prefs.getInt(StringCipher.decode(""), 0);
    }

    public boolean getBooleanValue(String str, boolean z) {
        return this.prefs.getBoolean(str, z);
    }

    public boolean getEnabledFlag() {
        return this.prefs.getBoolean(StringCipher.decode(""), true);
    }

    public static Set<String> getAllKeys(Context context) {
        return new HashSet<>(prefsOf(context).getAll().keySet());
    }

    public static boolean hasAnyKeys(Context context) {
        return prefsOf(context).getAll().keySet().size() != 0;
    }

    public String getStringWithDefault(String str, String str2) {
        return this.prefs.getString(str, str2);
    }

    public String getStringOrNull(String str) {
        return this.prefs.getString(str, null);
    }

    // Reads the preference keyed by the first string resource, falling back to the second resource's text
    public String getStringOrResource(@StringRes int i, @StringRes int i2) {
        String string = this.app.getString(i);
        return this.prefs.contains(string) ? this.prefs.getString(string, null) : this.app.getString(i2);
    }

    public Integer getIntegerOrNull(String str) {
        try {
            return Integer.parseInt(getStringOrNull(str));
        } catch (Exception e) {
            return null;
        }
    }

    public int getIntOrDefault(String str, int i) {
        return this.prefs.getInt(str, i);
    }

    public boolean getBool(String str, boolean z) {
        return this.prefs.getBoolean(str, z);
    }

    public int getCounter() {
        return this.prefs.getInt(StringCipher.decode(""), 0);
    }

    public boolean getBooleanOrDefault(String str, boolean z) {
        return getBooleanValue(str, z);
    }

    public long getLastTime() {
        return this.prefs.getLong(StringCipher.decode(""), 0);
    }

    public int getStoredVersion() {
        return this.prefs.getInt(StringCipher.decode(""), 1);
    }

    public int getStatusValue() {
        return this.prefs.getInt(StringCipher.decode(""), 0);
    }

    public String getStoredString() {
        return this.prefs.getString(StringCipher.decode(""), "");
    }
}
