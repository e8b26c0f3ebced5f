package com.lorlatia.gtp.common.util.ftue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatia.gtp.common.App;

/**
 * The coin-store tutorial: steps 1 to 4, each shown as a spotlight on a view until the player
 * taps it away, which completes the step. The steps are kept in SharedPreferences. One spotlight
 * shows at a time, and a step shows only until it is complete.
 */
public class FTUEManager {

    private static final int NUMBER_OF_STEPS = 4;
    private static FTUEManager mInstance;
    private View mSpotlight;

    public static synchronized FTUEManager getInstance() {
        if (mInstance == null) {
            mInstance = new FTUEManager();
        }
        return mInstance;
    }

    public boolean isStepComplete(int step) {
        FTUEElement element = App.getInstance().sharedPreferences.getTutorialStep(step);
        return element != null && element.isComplete();
    }

    public boolean canShowStep(int step) {
        return !isStepComplete(step);
    }

    /**
     * After delayMs, unless the step is complete or another spotlight shows, darkens the target's
     * window except for a circle around the target. A tap removes the spotlight and completes the step.
     */
    public void showSpotlight(final View target, final int step, int delayMs) {
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStepComplete(step) || (mSpotlight != null && mSpotlight.isAttachedToWindow())) {
                    return;
                }
                final ViewGroup root = (ViewGroup) target.getRootView();
                final SpotlightView spotlight = new SpotlightView(target.getContext(), target);
                spotlight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        root.removeView(spotlight);
                        completeStep(step);
                    }
                });
                root.addView(spotlight, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mSpotlight = spotlight;
            }
        }, delayMs);
    }

    public void markAllStepsCompleted() {
        for (int step = 1; step <= NUMBER_OF_STEPS; step++) {
            completeStep(step);
        }
    }

    /**
     * addTutorialStep stores the step when nothing is stored under its number, since
     * setStepComplete writes nothing while no steps are stored; setStepComplete replaces a stored
     * one.
     */
    private void completeStep(int step) {
        FTUEElement element = new FTUEElement(step, true);
        App.getInstance().sharedPreferences.addTutorialStep(element);
        App.getInstance().sharedPreferences.setStepComplete(element);
    }

    private static class SpotlightView extends View {

        private final View mTarget;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        SpotlightView(Context context, View target) {
            super(context);
            mTarget = target;
            mPaint.setColor(0xB0000000);
            mPath.setFillType(Path.FillType.EVEN_ODD);
        }

        /**
         * The hole is centred on the target and wide enough to show all of it.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int[] targetLocation = new int[2];
            int[] location = new int[2];
            mTarget.getLocationInWindow(targetLocation);
            getLocationInWindow(location);

            mPath.reset();
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mPath.addCircle(targetLocation[0] - location[0] + mTarget.getWidth() / 2f,
                    targetLocation[1] - location[1] + mTarget.getHeight() / 2f,
                    (float) Math.hypot(mTarget.getWidth(), mTarget.getHeight()) / 2f, Path.Direction.CW);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
