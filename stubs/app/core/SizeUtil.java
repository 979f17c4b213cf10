// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// Sizes in dp as pixels, as the app's ScreenUtils works them out.
package app.core;

import android.content.Context;

public final class SizeUtil {
    private SizeUtil() {
    }

    public static int dp2px(int dp, Context context) {
        return ScreenUtils.dp2px(context, dp);
    }
}
