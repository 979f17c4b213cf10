/*
 * Holds a value that a keyframe animation reads on each frame: interpolate packs the frame data
 * into one reused LottieFrameInfo and passes it to getValue, which returns the stored value unless
 * a subclass overrides it. setValue replaces the value and notifies the attached animation's
 * listeners so they can update; until setAnimation is called, changes notify nobody.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class ObservableValue<T> {
    @Nullable
    public T value = null;
    /**
     * Reused on every interpolate call, so the object handed to getValue is overwritten on the
     * next frame and must not be kept.
     */
    private final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();
    @Nullable
    private BaseKeyframeAnimation<?, ?> animation;

    public ObservableValue() {
    }

    public ObservableValue(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue(LottieFrameInfo<T> frameValues) {
        return this.value;
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final T interpolate(float startFrame, float endFrame, T startValue, T endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
        return getValue(this.frameInfo.set(startFrame, endFrame, startValue, endValue, linearProgress, interpolatedProgress, overallProgress));
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }

    public final void setValue(@Nullable T value) {
        this.value = value;
        BaseKeyframeAnimation<?, ?> animation = this.animation;
        if (animation != null) {
            animation.notifyListeners();
        }
    }
}
