// Stand-in for the novel SDK (vallavel.com.novel, served by no registry), whose ad helpers UcAdReporter and
// MaterialTm copy; ad services are not rebuilt.
// The SDK's log, handed on to the app's Logger.
package app.core;

public final class AdLogger {
    private static final String TAG = "AdLogger";

    private AdLogger() {
    }

    public static void d(String tag, String message) {
        Logger.d(tag, message);
    }

    public static void e(String message) {
        Logger.error(TAG, message, null);
    }

    public static void debug(String tag, Object... message) {
        Logger.d(tag, message);
    }

    public static void warn(String tag, Object... message) {
        Logger.w(tag, message);
    }
}
