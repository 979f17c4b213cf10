package app.core;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Hands caught exceptions to Bugly's crash report and keeps a log line for each.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    public void report(Throwable e) {
        Log.w(TAG, e);
        CrashReport.postCatchedException(e);
    }

    public void recordException(Throwable e) {
        report(e);
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
