// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// The activity shown below a given one: the stand-in links none.
package app.core;

import android.app.Activity;

public final class ActivityUtil {
    private ActivityUtil() {
    }

    public static Activity getLinkedActivity(Activity activity) {
        return null;
    }
}
