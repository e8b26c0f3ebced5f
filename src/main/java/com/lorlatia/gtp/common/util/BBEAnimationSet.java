/*
 * Collects view animations into one AnimationSet: a linear fade-out that hides its view at the
 * end, and a scale-up pop with overshoot from the view's centre. Each add method appends to this
 * set, so the caller starts the set on a view to play them together, with start offsets staggering
 * them. A separate static helper runs a property-animator fade-in at once, independent of any set.
 */
package com.lorlatia.gtp.common.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public class BBEAnimationSet extends AnimationSet {

    public BBEAnimationSet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBEAnimationSet(boolean shareInterpolator) {
        super(shareInterpolator);
    }

    public void addFadeOutAnimation(final View view, final long delay, final long duration) {
        // fade out
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(duration);
        fadeOut.setStartOffset(delay);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE after the fade keeps the view from showing again at full alpha,
                // since a view animation does not change the view's real alpha.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        addAnimation(fadeOut);
    }


    public static void runFadeInAnimation(final View view, final long delay, final long duration){
        // Alpha 0 and VISIBLE first, so the view stays hidden through the start delay instead of
        // flashing at full opacity.
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        // Animates the real alpha property by name, so the view keeps alpha 1 after the animation
        // ends.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeAnim.setStartDelay(delay);
        fadeAnim.setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnim);
        animatorSet.start();
    }

    public void addBubbleAnimation(final View view, final long delay, final long duration) {
        // The view is made visible at once, before the offset has elapsed.
        view.setVisibility(View.VISIBLE);
        // Scales from 0 to 1 on both axes with the pivot at the view's centre, so it grows
        // outward.
        ScaleAnimation popOutAnim = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);

        popOutAnim.setDuration(duration);
        popOutAnim.setStartOffset(delay);

        // Tension 3 pushes the scale past full size before it settles at 1; a larger tension gives
        // a larger overshoot.
        OvershootInterpolator easeOutOvershootInterpolator = new OvershootInterpolator(3f);
        popOutAnim.setInterpolator(easeOutOvershootInterpolator);

        addAnimation(popOutAnim);
    }

    public void addBubbleAnimation(final View view, final long delay, final long duration, final float startFactor,
                                   final float overshootTension) {
        view.setVisibility(View.VISIBLE);
        // startFactor sets the initial scale; 0.8 grows the view from 80% of full size.
        ScaleAnimation popOutAnim = new ScaleAnimation(startFactor, 1.0f, startFactor, 1f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f);

        popOutAnim.setDuration(duration);
        popOutAnim.setStartOffset(delay);

        OvershootInterpolator easeOutOvershootInterpolator = new OvershootInterpolator(overshootTension);

        popOutAnim.setInterpolator(easeOutOvershootInterpolator);

        addAnimation(popOutAnim);
    }

}
