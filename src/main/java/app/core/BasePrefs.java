/*
 * Wraps the SharedPreferences that a subclass returns from getPreferences with typed getters and
 * setters. Each setter writes one key through its own editor and apply, so reads see the new value
 * at once while the disk write happens in the background. openPreferences is the helper a subclass
 * uses to open that store, choosing between a private file and a multi-process file under a
 * suffixed name.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value store over the SharedPreferences file that a subclass opens. A store opened for
 * several processes is a file of its own, apart from the plain store of the same name.
 */
public abstract class BasePrefs {

    static final String MULTI_PROCESS_SUFFIX = "_multi_process";

    public abstract SharedPreferences getPreferences();

    protected SharedPreferences openPreferences(Context context, String name, boolean multiProcess) {
        if (multiProcess) {
            // For the name "settings" this opens the file "settings_multi_process".
            // MODE_MULTI_PROCESS makes the platform reload the file when it is fetched again after
            // another process changed it.
            return context.getSharedPreferences(name + MULTI_PROCESS_SUFFIX, Context.MODE_MULTI_PROCESS);
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk later, so a process killed
        // just after the call can lose the write.
        getPreferences().edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
