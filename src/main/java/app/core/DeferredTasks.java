package app.core;

/** Work that waits until the start is done: the cached policy list is applied a few seconds later. */
public class DeferredTasks {

    static final long DELAY_MS = 3000L;

    public static void run() {
        BackgroundTask.postDelayed(PolicyConfig::applyCachedPolicyList, DELAY_MS);
    }
}
