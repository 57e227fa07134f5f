package app.clean.anim;

import android.animation.TypeEvaluator;

/**
 * Animates a size in bytes: linear from the start value to the end value.
 */
public class SizeEvaluator implements TypeEvaluator<Long> {

    @Override
    public Long evaluate(float fraction, Long startValue, Long endValue) {
        return startValue + (long) (fraction * (endValue - startValue));
    }
}
