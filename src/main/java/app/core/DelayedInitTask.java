/*
 * Posts a one-shot task to the main handler that turns collected process data into a report, then
 * starts a task dispatcher on the same handler.
 */
package app.core;

import android.content.Context;

public final class DelayedInitTask implements Runnable {
    private Context context;

    private DelayedInitTask(Context context) {
        this.context = context;
    }

    // Runs only in the main process, i.e. when the current process name equals the package name
    public static void scheduleWithDelay(Context context, int delayMs) {
        // If reading the process name throws, the check is skipped and the task is still
        // scheduled.
        try {
            if (!AppInfo.getCommon().getProcessName().equals(context.getPackageName())) {
                return;
            }
        } catch (Exception e) {
        }
        MainHandler.getHandler().postDelayed(new DelayedInitTask(context), delayMs);
    }

    public static void schedule(Context context) {
        scheduleWithDelay(context, 0);
    }

    @Override
    public void run() {
        try {
            new ReportTask(this.context).process(ProcessHelper.collect(this.context));
        } catch (Throwable th) {
            NpthLogger.logWarning(th);
        } finally {
            // This runs in finally, so the dispatcher starts even when collecting or processing
            // the report fails.
            TaskDispatcher.obtain(MainHandler.getHandler(), this.context).start();
        }
    }
}
