package app.core;

import android.util.Pair;

/**
 * Byte sizes as text, as AppScanner.formatSize writes them (its units and number format are hidden strings).
 */
public class FormatUtil {

    /** AppScanner's text split into its number (the leading digits and separators) and the rest. */
    public static Pair<String, String> formatSizePair(long bytes) {
        String text = formatSize(bytes);
        int end = 0;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.' || text.charAt(end) == ',')) {
            end++;
        }
        return new Pair<>(text.substring(0, end), text.substring(end));
    }

    public static String formatSize(long bytes) {
        return AppScanner.formatSize(bytes);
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
