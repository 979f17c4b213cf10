package app.core;

import java.util.Calendar;
import java.util.Locale;

/**
 * Day and time-window checks, and durations as clock text.
 */
public class TimeUtils {
    static final long RECENT_MS = 5 * 60 * 1000L;

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isNotToday(long time) {
        return !isSameDay(time, System.currentTimeMillis());
    }

    /** Whether the time lies within the last few minutes. */
    public static boolean isRecent(long time) {
        long elapsed = System.currentTimeMillis() - time;
        return elapsed >= 0 && elapsed < RECENT_MS;
    }

    /**
     * Whether now lies between two clock times "HH:mm" (the window may pass midnight).
     * A time that does not parse gives false.
     */
    public static boolean checkTime(String start, String end) {
        int from = minuteOfDay(start);
        int to = minuteOfDay(end);
        if (from < 0 || to < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return from <= to ? minute >= from && minute < to : minute >= from || minute < to;
    }

    private static int minuteOfDay(String clock) {
        String[] parts = clock == null ? new String[0] : clock.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            int h = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            return h < 0 || h > 24 || m < 0 || m > 59 || h == 24 && m > 0 ? -1 : h * 60 + m;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Seconds as "m:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long seconds) {
        long s = Math.max(seconds, 0);
        return s >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }
}
