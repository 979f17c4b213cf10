package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A time as the date it falls on ("yyyy-MM-dd"), as the photo timeline's headers show it. */
public final class TimeFormat {
    private TimeFormat() {
    }

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
