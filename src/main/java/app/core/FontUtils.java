package app.core;

import android.content.Context;
import android.graphics.Typeface;

/** The typefaces of the app's texts, by style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC). */
public final class FontUtils {
    private FontUtils() {
    }

    public static Typeface getTypeface(Context context, int style) {
        return Typeface.defaultFromStyle(style);
    }
}
