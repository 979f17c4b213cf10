package app.core;

import android.content.Context;

/** The app's font switch for NBTextView: whether its texts take the app's typefaces. */
public final class FontManager {
    private FontManager() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("font", Context.MODE_PRIVATE).getBoolean("enabled", true);
    }
}
