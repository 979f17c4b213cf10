package app.core;

import android.content.Context;

/**
 * The page type the app looks PageDatabase's rows up for: nothing in the app chooses one, so it is
 * PageDatabase's "all types" scope (1), which keeps every row.
 */
public final class ModeResolver {
    private static final int ALL_TYPES = 1;

    private ModeResolver() {
    }

    public static int resolve(Context context) {
        return ALL_TYPES;
    }
}
