package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class ObservableValue<T> {
    @Nullable
    public T value = null;
    private final FrameValues<T> evaluator = new FrameValues<>();
    @Nullable
    private ValueAnimation<?, ?> listener;

    public ObservableValue() {
    }

    public ObservableValue(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue(FrameValues<T> frameValues) {
        return this.value;
    }

    @Nullable
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final T interpolate(float startFrame, float endFrame, T startValue, T endValue, float linearProgress, float interpolatedProgress, float overallProgress) {
        return getValue(this.evaluator.set(startFrame, endFrame, startValue, endValue, linearProgress, interpolatedProgress, overallProgress));
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final void setListener(@Nullable ValueAnimation<?, ?> animation) {
        this.listener = animation;
    }

    public final void setValue(@Nullable T value) {
        this.value = value;
        ValueAnimation<?, ?> animation = this.listener;
        if (animation != null) {
            animation.notifyValueChanged();
        }
    }
}
