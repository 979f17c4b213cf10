/*
 * A keyframe pairs a fraction of the animation with the interpolator used to reach it. IntKeyframe
 * adds an int value, returned both boxed and plain.
 */
package app.core;

import android.view.animation.Interpolator;

/**
 * One keyframe of an animated value (IntKeyframeSet's keyframes; the library's own int keyframe is
 * package-private in nineoldandroids).
 */
public abstract class Keyframe implements Cloneable {
    /**
     * The point in the animation, as a fraction, where this keyframe's value applies.
     */
    private final float fraction;
    private final Interpolator interpolator;

    protected Keyframe(float fraction, Interpolator interpolator) {
        this.fraction = fraction;
        this.interpolator = interpolator;
    }

    public float getFraction() {
        return fraction;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public abstract Object getValue();

    @Override
    public abstract Keyframe clone();

    public static class IntKeyframe extends Keyframe {
        private final int value;

        public IntKeyframe(float fraction, int value, Interpolator interpolator) {
            super(fraction, interpolator);
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }

        @Override
        public Object getValue() {
            return value;
        }

        @Override
        public IntKeyframe clone() {
            // All fields are final, so the copy carries the same fraction, value and interpolator
            // object.
            return new IntKeyframe(getFraction(), value, getInterpolator());
        }
    }
}
