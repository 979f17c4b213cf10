package app.core;

/**
 * Work that waits until the start is done: a few seconds after it, the ongoing notification is
 * refreshed once, ahead of the 30-second timer.
 */
public class DeferredTasks {

    static final long DELAY_MS = 3000L;

    public static void run() {
        BackgroundTask.postDelayed(() -> NotificationUpdater.getInstance().refresh(), DELAY_MS);
    }
}
