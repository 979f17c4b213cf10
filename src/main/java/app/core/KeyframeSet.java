package app.core;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.TypeEvaluator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keyframes of one animated value (IntKeyframeSet's base; package-private in nineoldandroids).
 * The set's interpolator is its last keyframe's; no evaluator means plain linear steps.
 */
public abstract class KeyframeSet implements Cloneable {
    protected final ArrayList<Keyframe> keyframes;
    protected final int numKeyframes;
    protected final Interpolator interpolator;
    protected TypeEvaluator evaluator;

    public KeyframeSet(Keyframe... keyframes) {
        this.keyframes = new ArrayList<>(Arrays.asList(keyframes));
        this.numKeyframes = keyframes.length;
        this.interpolator = keyframes[numKeyframes - 1].getInterpolator();
    }

    public abstract Object evaluate(float fraction);

    @Override
    public abstract KeyframeSet clone();
}
