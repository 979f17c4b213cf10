package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value store over the SharedPreferences file that a subclass opens. Values are kept as text
 * and read back by type; text that does not read as the asked type gives the default. A store opened
 * for several processes is a file of its own, apart from the plain store of the same name.
 */
public abstract class BasePrefs {

    static final String MULTI_PROCESS_SUFFIX = "_multi_process";

    public abstract SharedPreferences getPreferences();

    protected SharedPreferences openPreferences(Context context, String name, boolean multiProcess) {
        if (multiProcess) {
            return context.getSharedPreferences(name + MULTI_PROCESS_SUFFIX, Context.MODE_MULTI_PROCESS);
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public String getString(String key, String def) {
        Object value = getPreferences().getAll().get(key);
        return value == null ? def : String.valueOf(value);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        try {
            return Long.parseLong(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean def) {
        String text = getString(key, null);
        if ("true".equals(text) || "false".equals(text)) {
            return Boolean.parseBoolean(text);
        }
        return def;
    }

    public void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }
}
