package app.core;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a second click on the same view that comes too soon after the first.
 */
public class ClickGuard {
    static final long MIN_INTERVAL_MS = 500;
    private static boolean clicked;
    private static long lastClickTime;
    private static int lastViewId;

    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        boolean fast = clicked && id == lastViewId && now - lastClickTime < MIN_INTERVAL_MS;
        clicked = true;
        lastViewId = id;
        lastClickTime = now;
        return fast;
    }

    public static synchronized void reset() {
        clicked = false;
    }
}
