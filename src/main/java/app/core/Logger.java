/*
 * Formats messages and hands them to Timber under the caller's tag. Every method joins its varargs
 * with single spaces, and error instead passes its message and throwable through unchanged.
 * Several methods are aliases of one level: log, d and debug log at debug, i and info at info, and
 * w and warn at warn.
 */
package app.core;

import timber.log.Timber;

/** The app's log: every message goes to Timber under its tag (the trees BoostApplication plants decide where). */
public class Logger {

    /**
     * Appends each part through StringBuilder.append(Object), so null parts print as "null". For
     * example, ("a", 3, null) gives "a 3 null", and no parts give "".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static void log(String tag, Object... message) {
        Timber.tag(tag).d(join(message));
    }

    public static void d(String tag, Object... message) {
        Timber.tag(tag).d(join(message));
    }

    public static void debug(String tag, Object... message) {
        Timber.tag(tag).d(join(message));
    }

    public static void verbose(String tag, Object... message) {
        Timber.tag(tag).v(join(message));
    }

    public static void i(String tag, Object... message) {
        Timber.tag(tag).i(join(message));
    }

    public static void info(String tag, Object... message) {
        Timber.tag(tag).i(join(message));
    }

    public static void w(String tag, Object... message) {
        Timber.tag(tag).w(join(message));
    }

    public static void warn(String tag, Object... message) {
        Timber.tag(tag).w(join(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        // Timber takes the throwable first, so its stack trace is logged with the message.
        Timber.tag(tag).e(throwable, message);
    }
}
