package app.core;

import com.billy.android.swipe.SmartSwipeWrapper;

public class SwipeCallbackAdapter implements SwipeCallback {
    @Override
    public void onSwipeProgress(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction, boolean settling, float progress) {

    }

    @Override
    public void onAttached(SmartSwipeWrapper wrapper, SwipeHandler consumer) {

    }

    @Override
    public void onStateChanged(SmartSwipeWrapper wrapper, SwipeHandler consumer, int state, int direction, float progress) {

    }

    @Override
    public void onSwipeStart(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction) {

    }

    @Override
    public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction) {

    }

    @Override
    public void onDetached(SmartSwipeWrapper wrapper, SwipeHandler consumer) {

    }

    @Override
    public void onSwipeClosed(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction) {

    }

    @Override
    public void onSwipeRelease(SmartSwipeWrapper wrapper, SwipeHandler consumer, int direction, float progress, float xVelocity, float yVelocity) {

    }
}
