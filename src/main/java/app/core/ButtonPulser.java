/*
 * Pulses one view at a time. start cancels any running pulse, then scales the view up by 8 percent
 * and back down once a second, repeating until stop cancels it and sets the scale back to 1.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/** Makes a button pulse (grow and shrink) until stopped. */
public class ButtonPulser {
    private ObjectAnimator animator;
    private View view;

    public void start(View view) {
        // Stopping first resets the previous view's scale, so switching to another view leaves
        // none stuck part-way through a pulse.
        stop();
        this.view = view;
        animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f));
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Clearing the animator makes a second stop call do nothing.
            animator = null;
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }
}
