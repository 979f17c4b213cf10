// Stand-in for com.xxxy.domestic.widget.RippleTextView, a button widget from a library that no
// registry serves: a TextView whose background pulses until stopRipple() is called.
package com.xxxy.domestic.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RippleTextView extends TextView {
    private final ValueAnimator ripple = ValueAnimator.ofFloat(1f, 0.7f);

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripple.setDuration(800);
        ripple.setRepeatMode(ValueAnimator.REVERSE);
        ripple.setRepeatCount(ValueAnimator.INFINITE);
        ripple.addUpdateListener(animation -> {
            if (getBackground() != null) {
                getBackground().setAlpha((int) (255 * (float) animation.getAnimatedValue()));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ripple.start();
    }

    public void stopRipple() {
        ripple.cancel();
    }
}
