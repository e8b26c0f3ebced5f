/*
 * Moves a view horizontally by setting its X translation on every animation frame, blending
 * linearly from the start value to the end value by the framework's interpolated time.
 */
package com.lorlatia.gtp.common.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TranslationAnimation extends Animation {

    private float from;
    private float to;
    private View view;

    public TranslationAnimation(View view, float from, float to) {
        this.view = view;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // Linear blend: with from 0, to 200 and interpolatedTime 0.25 the translation is 0 + 200 *
        // 0.25 = 50.
        float translation  = from + (to - from) * interpolatedTime;
        view.setTranslationX(translation);
    }
}
