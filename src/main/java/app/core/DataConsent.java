package app.core;

import android.content.Context;

/** Whether the user agreed that network tests may use mobile data. */
public final class DataConsent {
    private static final String PREFS = "data_consent";
    private static final String KEY_ALLOWED = "mobile_data_allowed";

    private DataConsent() {
    }

    public static boolean isAllowed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ALLOWED, false);
    }

    public static void setAllowed(Context context, boolean allowed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ALLOWED, allowed).apply();
    }
}
