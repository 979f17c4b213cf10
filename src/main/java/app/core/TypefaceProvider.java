package app.core;

import android.graphics.Typeface;

/**
 * The typeface that the app's title texts use, by style (Typeface.NORMAL, BOLD, ...).
 */
public class TypefaceProvider {

    public static Typeface getTypeface(int style) {
        return Typeface.defaultFromStyle(style);
    }
}
