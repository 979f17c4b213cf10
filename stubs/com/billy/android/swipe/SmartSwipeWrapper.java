// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// The layout that wraps a swipeable view: it holds that content view.
package com.billy.android.swipe;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SmartSwipeWrapper extends FrameLayout {
    private View contentView;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
