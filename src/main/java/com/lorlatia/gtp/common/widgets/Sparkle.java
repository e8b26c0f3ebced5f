/*
 * Draws a star image that fades in and out at a random place inside its parent, then repeats after
 * a random pause until it is stopped or detached. init inflates the layout and waits for the first
 * layout before calling startSparkling, so the parent has a measured size by then. Each round,
 * sparkle picks a new position from the parent's current size, plays the shared AnimationSet, and
 * posts mRunnable through mHandler to call itself again.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

public class Sparkle extends RelativeLayout {

    @BindView(R.id.sparkle_star)
    protected ImageView mSparkleStar;

    private Context mCtx;
    /**
     * Length in ms of each fade, so one full sparkle takes twice this after its start offset.
     */
    private long mAnimDuration = 1000;
    private long mAnimationRecyclePause = 2000; //How long to pause before re-sparkling
    /**
     * Chosen once per instance in init, between 0 and mAnimDuration, so several sparkles on one
     * screen start out of step.
     */
    private long mAnimRandomOffset;
    private AnimationSet animationSet;
    /**
     * Set to null on detach, after which no further rounds are scheduled.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    /**
     * Checked at the start of each round. Clearing it lets the current animation finish and stops
     * the next round.
     */
    private boolean shouldISparkle;
    private int mMeasuredWidth, mMeasuredHeight;

    public Sparkle(Context context) {
        super(context);
        init(context);
    }

    public Sparkle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Sparkle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Sparkle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Removes any pending round before the handler is dropped.
            mHandler.removeCallbacks(mRunnable);
        }
        mHandler = null;
    }

    private void init(Context context) {
        mCtx = context;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.sparkle, this, true);
        ButterKnife.bind(this, view); // sparkleStar is ready for use

        mAnimRandomOffset = (long) (Math.random() * mAnimDuration);
        mRunnable = new Runnable(){
            @Override
            public void run(){
                sparkle();
            }
        };

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only once, after the first layout, so the measurements are non-zero when
                // sparkling starts.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mMeasuredHeight = getMeasuredHeight();
                mMeasuredWidth = getMeasuredWidth();
                startSparkling();
            }
        });
    }

    public void startSparkling() {
        shouldISparkle = true;

        animationSet = new AnimationSet(true);
        // The star is kept INVISIBLE so it shows only while its animation runs, because a parent
        // still draws an invisible child that has an animation.
        mSparkleStar.setVisibility(INVISIBLE);

        // fade in
        Animation a = new AlphaAnimation(0.0f, 1.0f);
        a.setInterpolator(new DecelerateInterpolator());
        // Example: with an offset of 300 ms, the fade in runs from 300 to 1300 ms and the fade out
        // from 1300 to 2300 ms.
        a.setStartOffset(mAnimRandomOffset);
        a.setDuration(mAnimDuration);
        animationSet.addAnimation(a);

        //fade out
        a = new AlphaAnimation(1.0f, 0.0f);
        a.setInterpolator(new LinearInterpolator());
        a.setStartOffset(mAnimRandomOffset + mAnimDuration);
        a.setDuration(mAnimDuration);
        animationSet.addAnimation(a);

        // Cancels any pending round, so calling startSparkling again does not leave two loops
        // running.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        sparkle();
    }

    private void sparkle() {
        if (!shouldISparkle) {
            return;
        }

        ViewGroup v = (ViewGroup) getParent();
        // Sizes come from the parent rather than this view, so the star can land anywhere from 0
        // up to just under the parent's width and height.
        mMeasuredHeight = v.getMeasuredHeight();
        mMeasuredWidth = v.getMeasuredWidth();

        int minSparkleWidth = 0, minSparkleHeight = 0;
        int maxSparkleWidth = mMeasuredWidth, maxSparkleHeight = mMeasuredHeight;
        int startX = (int) (minSparkleWidth + Math.random() * maxSparkleWidth);
        int startY = (int) (minSparkleHeight + Math.random() * maxSparkleHeight);
        // Extra pause for this round, from 0 to just under mAnimationRecyclePause ms.
        long randomOffset = (int) (Math.random() * mAnimationRecyclePause);


        mSparkleStar.setX(startX);
        mSparkleStar.setY(startY);

        mSparkleStar.startAnimation(animationSet);

        // If onDetachedFromWindow has already cleared mHandler, the postDelayed call throws and
        // the empty catch ends the loop.
        try {
            // The next sparkle is due after the start offset, both fades (2000 ms) and the pause.
            mHandler.postDelayed(mRunnable, mAnimRandomOffset + randomOffset + (mAnimDuration * 2));
        } catch (Exception e) {

        }
    }

    public void stopSparkling() {
        // Does not cancel the round already posted; that round sees the flag and returns.
        shouldISparkle = false;
    }

}
