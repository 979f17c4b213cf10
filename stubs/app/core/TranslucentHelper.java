// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// Whether an activity's window is made translucent while it is swiped away: it keeps that state and touches no
// window.
package app.core;

import android.app.Activity;

public class TranslucentHelper {
    private boolean translucent;

    public TranslucentHelper(Activity activity) {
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
