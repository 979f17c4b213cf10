// Stand-in for SmartSwipe (com.billy.android.swipe, served by no registry), whose consumers and helpers
// SwipeBackActivityHelper, SwipeCallbackAdapter and SlidingContentLayout copy into app.core; the swipe engine is
// not rebuilt: nothing drives a swipe here.
// Its resources: the animation SwipeBackActivityHelper uses, given the app's own of the same name.
package com.billy.android.swipe;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_none = com.app.booster.R.anim.anim_none;

        private anim() {
        }
    }
}
