package com.lorlatia.gtp.common.util;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a curve (a quadratic Bezier) from the start point to the end point. The curve
 * bends towards a corner of the box the two points span: with randomArc each throw bends by a
 * random amount, otherwise it bends fully towards (toX, fromY).
 */
public class ArcTranslateAnimation extends Animation {

    private final PointF mStart;
    private final PointF mControl;
    private final PointF mEnd;

    public ArcTranslateAnimation(float fromX, float toX, float fromY, float toY, boolean randomArc) {
        mStart = new PointF(fromX, fromY);
        mEnd = new PointF(toX, toY);
        float bend = randomArc ? GetRandomFloatInRange(0f, 1f) : 1f;
        mControl = new PointF(fromX + (toX - fromX) * bend, toY + (fromY - toY) * bend);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float rest = 1f - interpolatedTime;
        float x = rest * rest * mStart.x + 2 * rest * interpolatedTime * mControl.x + interpolatedTime * interpolatedTime * mEnd.x;
        float y = rest * rest * mStart.y + 2 * rest * interpolatedTime * mControl.y + interpolatedTime * interpolatedTime * mEnd.y;
        t.getMatrix().setTranslate(x, y);
    }

    public static float GetRandomFloatInRange(float min, float max) {
        return min + (float) Math.random() * (max - min);
    }
}
