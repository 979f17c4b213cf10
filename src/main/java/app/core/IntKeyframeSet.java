/*
 * Computes an int animation value from an elapsed-progress fraction using a list of integer
 * keyframes inherited from KeyframeSet. evaluate boxes the result of interpolate. With exactly two
 * keyframes, interpolate caches the start value, end value and delta on the first call and applies
 * the set's interpolator. Otherwise it finds the keyframe pair around the fraction, applies the
 * later keyframe's interpolator, rescales the fraction to that segment, and then either
 * interpolates linearly or hands the work to the set's evaluator. clone copies every keyframe into
 * a new set, whose cache starts empty.
 */
package app.core;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.TypeEvaluator;

import java.util.ArrayList;

public class IntKeyframeSet extends KeyframeSet {
    /**
     * Filled from the two keyframes on the first two-keyframe call and guarded by needsInit, so
     * later changes to those keyframes' values do not reach this cached path.
     */
    private int startValue;
    private int endValue;
    private int delta;
    private boolean needsInit = true;

    public IntKeyframeSet(Keyframe.IntKeyframe... keyframes) {
        super(keyframes);
    }

    @Override
    public Object evaluate(float f) {
        return Integer.valueOf(interpolate(f));
    }

    @Override
    public IntKeyframeSet clone() {
        // Each keyframe is cloned and cast back to IntKeyframe, so the new set does not share
        // keyframe objects with this one.
        ArrayList<Keyframe> list = this.keyframes;
        int size = list.size();
        Keyframe.IntKeyframe[] copies = new Keyframe.IntKeyframe[size];
        for (int i = 0; i < size; ++i) {
            Keyframe.IntKeyframe copy = (Keyframe.IntKeyframe) list.get(i).clone();
            copies[i] = copy;
        }
        return new IntKeyframeSet(copies);
    }

    public int interpolate(float f) {
        int count = this.numKeyframes;
        // The two-keyframe path uses the set-wide interpolator, not the second keyframe's own
        // interpolator.
        if (count == 2) {
            if (this.needsInit) {
                this.needsInit = false;
                this.startValue = ((Keyframe.IntKeyframe) this.keyframes.get(0)).getIntValue();
                int value = ((Keyframe.IntKeyframe) this.keyframes.get(1)).getIntValue();
                this.endValue = value;
                this.delta = value - this.startValue;
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                f = interpolator.getInterpolation(f);
            }
            TypeEvaluator evaluator = this.evaluator;
            if (evaluator == null) {
                // Example: start 10, end 30, delta 20. At f 0.25 the result is 10 + (int)5.0 = 15.
                // The cast truncates toward zero, so f 0.26 also gives 10 + (int)5.2 = 15.
                return this.startValue + (int) (this.delta * f);
            }
            return ((Number) evaluator.evaluate(f, this.startValue, this.endValue)).intValue();
        }

        // At or below 0, the code extrapolates from the first segment, so the fraction can be
        // negative. Example: keyframes at 0 and 0.5 with values 0 and 100, no interpolator, f -0.1
        // gives fraction -0.2 and a result of 0 + (int)(-20) = -20.
        if (f <= 0.0f) {
            Keyframe.IntKeyframe prevKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(0);
            Keyframe.IntKeyframe nextKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(1);
            int prevValue = prevKeyframe.getIntValue();
            int nextValue = nextKeyframe.getIntValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            Interpolator keyframeInterpolator = nextKeyframe.getInterpolator();
            if (keyframeInterpolator != null) {
                f = keyframeInterpolator.getInterpolation(f);
            }
            float fraction = (f - prevFraction) / (nextFraction - prevFraction);
            TypeEvaluator evaluator = this.evaluator;
            if (evaluator == null) {
                return prevValue + (int) (fraction * (nextValue - prevValue));
            }
            return ((Number) evaluator.evaluate(fraction, Integer.valueOf(prevValue), Integer.valueOf(nextValue))).intValue();
        } else if (f >= 1.0f) {
            // At or above 1, the code uses the last two keyframes, so the fraction can exceed 1
            // and the value extrapolates past the last keyframe.
            Keyframe.IntKeyframe prevKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(count - 2);
            Keyframe.IntKeyframe nextKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(this.numKeyframes - 1);
            int prevValue = prevKeyframe.getIntValue();
            int nextValue = nextKeyframe.getIntValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            Interpolator keyframeInterpolator = nextKeyframe.getInterpolator();
            if (keyframeInterpolator != null) {
                f = keyframeInterpolator.getInterpolation(f);
            }
            float fraction = (f - prevFraction) / (nextFraction - prevFraction);
            TypeEvaluator evaluator = this.evaluator;
            if (evaluator == null) {
                return prevValue + (int) (fraction * (nextValue - prevValue));
            }
            return ((Number) evaluator.evaluate(fraction, Integer.valueOf(prevValue), Integer.valueOf(nextValue))).intValue();
        } else {
            Keyframe.IntKeyframe prevKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(0);
            // Scans forward for the first keyframe whose fraction is greater than f, with
            // prevKeyframe one step behind. Example: fractions 0, 0.4, 1 with values 0, 50, 100
            // and f 0.6 skip index 1 and stop at index 2; fraction = 0.2 / 0.6 ≈ 0.333, giving 50
            // + (int)16.67 = 66.
            for (int index = 1; index < this.numKeyframes; ++index) {
                Keyframe.IntKeyframe nextKeyframe = (Keyframe.IntKeyframe) this.keyframes.get(index);
                if (f < nextKeyframe.getFraction()) {
                    // The keyframe's interpolator reshapes the overall f before it is rescaled to
                    // the segment.
                    Interpolator keyframeInterpolator = nextKeyframe.getInterpolator();
                    if (keyframeInterpolator != null) {
                        f = keyframeInterpolator.getInterpolation(f);
                    }
                    float fraction = (f - prevKeyframe.getFraction()) / (nextKeyframe.getFraction() - prevKeyframe.getFraction());
                    int prevValue = prevKeyframe.getIntValue();
                    int nextValue = nextKeyframe.getIntValue();
                    TypeEvaluator evaluator = this.evaluator;
                    if (evaluator == null) {
                        return prevValue + (int) (fraction * (nextValue - prevValue));
                    }
                    return ((Number) evaluator.evaluate(fraction, Integer.valueOf(prevValue), Integer.valueOf(nextValue))).intValue();
                }
                prevKeyframe = nextKeyframe;
            }

            // Reached only when no keyframe fraction exceeds f even though f is below 1; the
            // result is the last keyframe's value.
            return ((Number) this.keyframes.get(this.numKeyframes - 1).getValue()).intValue();
        }
    }
}
