// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// Hears a consumer's swipe events.
package app.core;

import com.billy.android.swipe.SmartSwipeWrapper;

public interface SwipeCallback {
    void onAttached(SmartSwipeWrapper wrapper, SwipeHandler consumer);

    void onDetached(SmartSwipeWrapper wrapper, SwipeHandler consumer);

    void onStateChanged(SmartSwipeWrapper wrapper, SwipeHandler consumer, int state, int direction, float progress);

    void onSwipeStart(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction);

    void onSwipeProgress(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction, boolean settling, float progress);

    void onSwipeRelease(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction, float progress, float xVelocity,
            float yVelocity);

    void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction);

    void onSwipeClosed(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction);
}
