package com.lorlatia.gtp.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Static animation helpers. The bubble and fade steps are the ones BBEAnimationSet builds; each
 * call here runs at once on the given view.
 */
public class AnimationHelper {

    private static final long COUNT_UP_DURATION = 1000;
    private static final long RAYS_ROTATION_DURATION = 10000;
    private static final long COLLECT_FLIGHT_DURATION = 400;

    public static void applyBubbleAnimation(View view, long delay, long duration) {
        BBEAnimationSet animationSet = new BBEAnimationSet(false);
        animationSet.addBubbleAnimation(view, delay, duration);
        view.startAnimation(animationSet);
    }

    public static void applyBubbleAnimation(View view, long delay, long duration, float startFactor, float overshootTension) {
        BBEAnimationSet animationSet = new BBEAnimationSet(false);
        animationSet.addBubbleAnimation(view, delay, duration, startFactor, overshootTension);
        view.startAnimation(animationSet);
    }

    public static void fadeInAnimation(View view, long delay, long duration) {
        BBEAnimationSet.runFadeInAnimation(view, delay, duration);
    }

    /**
     * The view is GONE once the fade ends.
     */
    public static void fadeOutAnimation(View view, long delay, long duration) {
        BBEAnimationSet animationSet = new BBEAnimationSet(false);
        animationSet.addFadeOutAnimation(view, delay, duration);
        view.startAnimation(animationSet);
    }

    /**
     * Pops the view in over bubbleDuration ms, then fades it out over fadeDuration ms.
     */
    public static void bubbleAnimationWithFading(TextView view, long bubbleDuration, long fadeDuration) {
        BBEAnimationSet animationSet = new BBEAnimationSet(false);
        animationSet.addBubbleAnimation(view, 0, bubbleDuration);
        animationSet.addFadeOutAnimation(view, bubbleDuration, fadeDuration);
        view.startAnimation(animationSet);
    }

    /**
     * Both values must be plain whole numbers, such as "1500".
     */
    public static void animateTextView(int delay, String from, String to, TextView textView) {
        animateTextView(delay, Long.parseLong(from), Long.parseLong(to), textView);
    }

    public static void animateTextView(int delay, long from, long to, TextView textView) {
        countUp(delay, from, to, textView, null);
    }

    /**
     * Counts up from 0 to value, a plain whole number, after delay ms. The listener may be null.
     */
    public static void animateDailyBonusText(long delay, String value, TextView textView, Animator.AnimatorListener listener) {
        countUp(delay, 0, Long.parseLong(value), textView, listener);
    }

    private static void countUp(long delay, final long from, final long to, final TextView textView, Animator.AnimatorListener listener) {
        ValueAnimator countAnimator = ValueAnimator.ofFloat(0f, 1f);
        countAnimator.setStartDelay(delay);
        countAnimator.setDuration(COUNT_UP_DURATION);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long current = from + (long) ((to - from) * animation.getAnimatedFraction());
                textView.setText(ConversionHelper.formatNumber(current));
            }
        });
        if (listener != null) {
            countAnimator.addListener(listener);
        }
        countAnimator.start();
    }

    /**
     * Runs the view through the given scale values, on both axes, over duration ms. The view keeps
     * the last value.
     */
    public static void scaleAnimation(View view, float[] keyframes, int duration) {
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, keyframes),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, keyframes));
        scaleAnimator.setDuration(duration);
        scaleAnimator.start();
    }

    /**
     * Turns the view about its centre, endlessly.
     */
    public static void applyRotateAnimation(ImageView view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(RAYS_ROTATION_DURATION);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Flies the view from the start point to the end point, both in its parent's coordinates.
     */
    public static void collectRewardMailBox(View view, float startX, float startY, int endX, int endY) {
        view.setTranslationX(startX);
        view.setTranslationY(startY);
        view.animate()
                .translationX(endX)
                .translationY(endY)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(COLLECT_FLIGHT_DURATION)
                .start();
    }

    /**
     * Changes the view's layout width from its current width to targetWidth.
     */
    public static class ResizeWidthAnimation extends Animation {

        private final View mView;
        private final int mStartWidth;
        private final int mTargetWidth;

        public ResizeWidthAnimation(View view, int targetWidth) {
            mView = view;
            mStartWidth = view.getWidth();
            mTargetWidth = targetWidth;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            mView.getLayoutParams().width = mStartWidth + (int) ((mTargetWidth - mStartWidth) * interpolatedTime);
            mView.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
