// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// Turns an activity's window translucent while it is swiped away, and opaque again: it keeps that state.
package app.core;

import android.app.Activity;

public class TranslucentHelper {
    private final Activity activity;
    private boolean translucent;

    public TranslucentHelper(Activity activity) {
        this.activity = activity;
    }

    public static void prepareWindow(Activity activity) {
    }

    public boolean isTranslucent() {
        return translucent;
    }

    public void makeTranslucent() {
        translucent = true;
    }

    public void restoreOpaque() {
        translucent = false;
    }
}
