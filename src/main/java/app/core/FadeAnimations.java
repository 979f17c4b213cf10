/*
 * Builds an AlphaAnimation that moves a view's opacity from one value to another over the given
 * number of milliseconds.
 */
package app.core;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Fade animations for views. */
public final class FadeAnimations {
    private FadeAnimations() {
    }

    public static Animation createAlpha(Context context, float from, float to, long durationMs) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMs);
        // Without fill-after, the view would jump back to its own alpha when the animation ends.
        animation.setFillAfter(true);
        return animation;
    }
}
