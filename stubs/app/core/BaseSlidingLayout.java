// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// A consumer that slides drawer views (one a direction: left 1, right 2, top 4, bottom 8) in beside the
// wrapper's content: the host, sizes, the sliding view's bounds and the swipe's offset.
package app.core;

import android.view.View;

import com.billy.android.swipe.SmartSwipeWrapper;

public abstract class BaseSlidingLayout {
    protected final View[] slidingViews = new View[4];
    protected SmartSwipeWrapper host;
    protected View slidingView;
    protected View shadowView;
    protected int direction;
    protected int width;
    protected int height;
    protected int openDistance;
    protected int offsetX;
    protected int offsetY;
    protected int slideLeft;
    protected int slideTop;
    protected int slideRight;
    protected int slideBottom;

    public void reset() {
        offsetX = 0;
        offsetY = 0;
        slidingView = null;
    }

    public abstract void calculateSlidingBounds(int direction, int dx, int dy);

    public abstract void onHostLayout(int left, int top, int right, int bottom);

    public abstract void layoutSidingView(View slidingView);

    public abstract void updateSlidingLayout();

    public abstract void orderChildViews();

    /** Lays each drawer view out, then the open one beside the content. */
    protected void layoutChildren() {
        for (View view : slidingViews) {
            layoutSidingView(view);
        }
        updateSlidingLayout();
    }
}
