package app.core;

import android.util.Pair;

import java.util.Locale;

/**
 * Byte sizes as text: a number and its unit (B, KB, MB, GB, TB; steps of 1024).
 */
public class FormatUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** The size split into its number (with '.' as decimal point) and its unit. */
    public static Pair<String, String> formatSizePair(long bytes) {
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
        return new Pair<>(number, UNITS[unit]);
    }

    public static String formatSize(long bytes) {
        Pair<String, String> pair = formatSizePair(bytes);
        return pair.first + pair.second;
    }

    public static Pair<String, String> formatTrash(long bytes) {
        return formatSizePair(bytes);
    }

    public static String formatBytes(long bytes) {
        return formatSize(bytes);
    }

    public static String format(long bytes) {
        return formatSize(bytes);
    }
}
