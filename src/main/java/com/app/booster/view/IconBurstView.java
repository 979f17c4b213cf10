/*
 * Plays the icons of a list of apps one after another in a single ImageView. setAppsIcons loads
 * the icons and starts at the first, and each 300 ms animation calls showNext when it ends. Once
 * the list runs out, the image is cleared and the finish listener is posted. Detaching from the
 * window removes the animator's listeners and cancels it, which stops the chain.
 */
package com.app.booster.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.InstalledApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the icons of the apps being closed one after another, each growing and fading out,
 * and tells its listener when the last one has gone.
 */
public class IconBurstView extends ImageView {
    private static final long ICON_DURATION = 300L;

    public interface OnFinishListener {
        void onFinish();
    }

    private final List<Drawable> icons = new ArrayList<>();
    private OnFinishListener onFinishListener;
    private ValueAnimator animator;
    private int index;

    public IconBurstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getAnimationDuration() {
        return ICON_DURATION;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    /**
     * An empty list goes straight to the finish branch, so the listener is still posted. Set the
     * listener before calling this, since the chain starts at once.
     */
    public void setAppsIcons(List<InstalledApp> apps) {
        icons.clear();
        for (InstalledApp app : apps) {
            icons.add(app.icon);
        }
        index = 0;
        showNext();
    }

    private void showNext() {
        if (index >= icons.size()) {
            setImageDrawable(null);
            if (onFinishListener != null) {
                // Posted rather than called directly, so the listener runs after the current
                // animation callback has returned.
                post(onFinishListener::onFinish);
            }
            return;
        }
        setImageDrawable(icons.get(index++));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ICON_DURATION);
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // Progress from 0 to 1 takes the scale from 1x to 2x and the alpha from 1 to 0; at 0.5
            // the icon is 1.5x its size and half transparent.
            setScaleX(1f + progress);
            setScaleY(1f + progress);
            setAlpha(1f - progress);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showNext();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel also fires onAnimationEnd, which
            // would otherwise start the next icon.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
