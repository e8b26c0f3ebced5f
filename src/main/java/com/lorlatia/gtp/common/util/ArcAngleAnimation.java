package com.lorlatia.gtp.common.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Sweeps an ArcView from the sweep it shows now to the given sweep, from a fixed start angle.
 * Angles are in degrees.
 */
public class ArcAngleAnimation extends Animation {

    private final ArcView mArcView;
    private final float mStartAngle;
    private final float mOldSweepAngle;
    private final float mNewSweepAngle;

    public ArcAngleAnimation(ArcView arcView, int startAngle, int sweepAngle) {
        mArcView = arcView;
        mStartAngle = startAngle;
        mOldSweepAngle = arcView.getArcAngle();
        mNewSweepAngle = sweepAngle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float sweepAngle = mOldSweepAngle + (mNewSweepAngle - mOldSweepAngle) * interpolatedTime;
        mArcView.setArcAngle(mStartAngle, sweepAngle);
        // setArcAngle does not redraw.
        mArcView.invalidate();
    }
}
