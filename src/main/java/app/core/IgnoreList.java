package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;

/**
 * Packages that the process scans leave out, kept in the app's preferences.
 */
public class IgnoreList {
    private static final String PREFS = "ignore_list";
    private static final String KEY_PACKAGES = "packages";
    private static IgnoreList instance;
    private final SharedPreferences prefs;

    private IgnoreList(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized IgnoreList getInstance(Context context) {
        if (instance == null) {
            instance = new IgnoreList(context);
        }
        return instance;
    }

    public boolean isIgnored(String packageName) {
        return prefs.getStringSet(KEY_PACKAGES, Collections.<String>emptySet()).contains(packageName);
    }
}
