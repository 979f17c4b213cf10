package app.core;

import java.util.Locale;

/**
 * 速度格式化: bandwidth and transfer time estimates from a rate in bytes per second.
 */
public class SpeedFormatter {

    /** The line's bandwidth in Mbit/s, e.g. "48.2Mbps". */
    public static String formatBandwidth(long bytesPerSecond) {
        return String.format(Locale.US, "%.1fMbps", bytesPerSecond * 8 / 1000000.0);
    }

    /** Time to move amount of unit ("GB", "MB" or "KB"; bytes otherwise) at the rate, e.g. "3min 25s"; "--" at no rate. */
    public static String estimateTime(long amount, long bytesPerSecond, String unit) {
        if (bytesPerSecond <= 0) {
            return "--";
        }
        long size = amount;
        if ("GB".equalsIgnoreCase(unit)) {
            size <<= 30;
        } else if ("MB".equalsIgnoreCase(unit)) {
            size <<= 20;
        } else if ("KB".equalsIgnoreCase(unit)) {
            size <<= 10;
        }
        long seconds = (size + bytesPerSecond - 1) / bytesPerSecond;
        if (seconds < 60) {
            return seconds + "s";
        }
        if (seconds < 3600) {
            return seconds / 60 + "min " + seconds % 60 + "s";
        }
        return seconds / 3600 + "h " + seconds % 3600 / 60 + "min";
    }
}
