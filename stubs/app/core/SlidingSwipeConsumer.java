// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// A consumer that slides the wrapped view: its size, the swipe's direction and progress, its listeners.
package app.core;

import android.view.View;

import com.billy.android.swipe.SmartSwipeWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class SlidingSwipeConsumer implements SwipeHandler {
    protected final List<SwipeCallback> listeners = new ArrayList<>();
    protected SmartSwipeWrapper wrapper;
    protected int width;
    protected int height;
    protected int currentDirection;
    protected float progress;
    protected float relativeMoveFactor = 0.5f;

    /** Swipes are enabled, and their edge set, in the swipe engine, which is not rebuilt. */
    public void enableSwipe() {
    }

    public void setEdgeMode(int edgeMode) {
    }

    public void setEdgeSize(int edgeSize) {
    }

    public abstract boolean canSwipe(int direction, float downX, float downY);

    public boolean handleTouch(int action, float shiftX, float shiftY, float x, float y) {
        return false;
    }

    public abstract void reset();

    public void onAttach(SmartSwipeWrapper wrapper, SwipeHelper helper) {
        this.wrapper = wrapper;
    }

    public void onDetach() {
        wrapper = null;
    }

    public int clampHorizontal(int left, int dx) {
        return Math.max(-width, Math.min(width, left));
    }

    public int clampVertical(int top, int dy) {
        return Math.max(-height, Math.min(height, top));
    }

    public void onSwipeStart(int direction, boolean settling, float x, float y) {
        currentDirection = direction;
    }

    public abstract void onSwipeMove(int x, int y, int dx, int dy);

    public void onSwipeOpened() {
        for (SwipeCallback listener : listeners) {
            listener.onSwipeOpened(wrapper, this, currentDirection);
        }
    }

    public void onSwipeClosed() {
        for (SwipeCallback listener : listeners) {
            listener.onSwipeClosed(wrapper, this, currentDirection);
        }
    }

    public void layoutView(View view) {
    }

    protected void notifySwipeProgress() {
        for (SwipeCallback listener : listeners) {
            listener.onSwipeProgress(wrapper, this, currentDirection, false, progress);
        }
    }
}
