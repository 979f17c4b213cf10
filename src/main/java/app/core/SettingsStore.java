package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** PageDatabase's settings: whether its data is set up, and where its summary listing goes on from. */
public final class SettingsStore {
    private static final String FILE = "page_database";
    private static SharedPreferences prefs;

    private SettingsStore() {
    }

    static void load(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setInitialized(boolean initialized) {
        prefs.edit().putBoolean("initialized", initialized).apply();
    }

    public static long getSummaryOffset() {
        return prefs.getLong("summary_offset", 0L);
    }

    public static void setSummaryOffset(long offset) {
        prefs.edit().putLong("summary_offset", offset).apply();
    }
}
