/*
 * Keeps one callback per list and calls all of them whenever a scroll is reported.
 */
package app.core;

import android.widget.ListView;

import java.util.Map;
import java.util.WeakHashMap;

/** Passes a list's scrolling on to the callback watching that list. */
public final class ScrollHelper {

    public interface ScrollCallback {
        void onScrolled();
    }

    /**
     * The map holds its keys weakly, so a list that is no longer referenced anywhere else drops
     * out along with its callback. Watching a list again replaces its callback.
     */
    private static final Map<ListView, ScrollCallback> watched = new WeakHashMap<>();

    private ScrollHelper() {
    }

    public static synchronized void watch(ListView listView, ScrollCallback callback) {
        watched.put(listView, callback);
    }

    /**
     * Every watched callback fires, whichever list actually scrolled.
     */
    public static synchronized void notifyScrolling() {
        for (ScrollCallback callback : watched.values()) {
            callback.onScrolled();
        }
    }
}
