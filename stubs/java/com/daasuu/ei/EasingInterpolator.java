// Stand-in for the EasingInterpolator library's EasingInterpolator (com.daasuu.ei), which no registry
// here serves: an animation interpolator following the standard easing curve of the given Ease.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    private final Ease mEase;

    public EasingInterpolator(Ease ease) {
        mEase = ease;
    }

    @Override
    public float getInterpolation(float input) {
        switch (mEase) {
            case ELASTIC_IN_OUT:
                return elasticInOut(input);
            case BOUNCE_OUT:
                return bounceOut(input);
            default:
                return input;
        }
    }

    /** An oscillation that grows, crosses the middle at t = 0.5 and settles, with period 0.45. */
    private static float elasticInOut(float t) {
        if (t == 0f || t == 1f) {
            return t;
        }
        double period = 0.3 * 1.5;
        double shift = period / 4;
        double u = t * 2 - 1;
        if (u < 0) {
            return (float) (-0.5 * Math.pow(2, 10 * u) * Math.sin((u - shift) * 2 * Math.PI / period));
        }
        return (float) (Math.pow(2, -10 * u) * Math.sin((u - shift) * 2 * Math.PI / period) * 0.5 + 1);
    }

    /** Falls to 1 and bounces three times with decreasing height. */
    private static float bounceOut(float t) {
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }
}
