/*
 * Writes to Logcat under the tag npth only while AppInfo's isDebug() is true; otherwise every call
 * does nothing. Error and warning calls attach the throwable's stack trace.
 */
package app.core;

public final class NpthLogger {
    public static void logInfo(String msg) {
        if (AppInfo.getInstance().isDebug()) {
            android.util.Log.i("npth", msg);
        }
    }

    public static void logError(Throwable e) {
        if (AppInfo.getInstance().isDebug()) {
            android.util.Log.e("npth", "NPTH Catch Error", e);
        }
    }

    public static void logWarning(Throwable e) {
        if (AppInfo.getInstance().isDebug()) {
            android.util.Log.w("npth", "NPTH Catch Error", e);
        }
    }
}
