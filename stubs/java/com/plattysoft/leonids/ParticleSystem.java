// Stand-in for the Leonids particle library's ParticleSystem, which no registry here serves. Particles
// are real ImageViews of the given drawable, added to the activity's window (decor view) at the
// emitter's centre and removed when their time to live ends. Each flies out in a random direction at a
// random speed (pixels per millisecond) under a constant acceleration, spinning, scaled and faded as set.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.plattysoft.leonids.modifiers.AlphaModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity mActivity;
    private final ViewGroup mParent;
    private final int mMaxParticles;
    private final int mDrawableResId;
    private final long mTimeToLive;
    private final Random mRandom = new Random();
    private final List<AlphaModifier> mModifiers = new ArrayList<>();

    private float mSpeedMin, mSpeedMax;
    private float mScaleMin = 1f, mScaleMax = 1f;
    private float mRotationSpeedMin, mRotationSpeedMax;
    private int mInitialRotationMin, mInitialRotationMax;
    private float mAccelerationX, mAccelerationY;
    private long mFadeOutMillis;
    private Interpolator mFadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        mActivity = activity;
        mParent = (ViewGroup) activity.getWindow().getDecorView();
        mMaxParticles = maxParticles;
        mDrawableResId = drawableRedId;
        mTimeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mScaleMin = minScale;
        mScaleMax = maxScale;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mRotationSpeedMin = minRotationSpeed;
        mRotationSpeedMax = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        mInitialRotationMin = minAngle;
        mInitialRotationMax = maxAngle;
        return this;
    }

    /** Pixels per square millisecond, towards angle degrees (0 = right, 90 = down). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mAccelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        mAccelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    /** Fades each particle out over the last milliseconds of its life. */
    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        mFadeOutMillis = milliseconds;
        mFadeOutInterpolator = interpolator;
        return this;
    }

    public ParticleSystem addModifier(AlphaModifier modifier) {
        mModifiers.add(modifier);
        return this;
    }

    /** Sends numParticles particles (at most the system's maximum) out from the emitter at once. */
    public void oneShot(View emitter, int numParticles) {
        start(emitter, Math.min(numParticles, mMaxParticles), 0);
    }

    /** Sends particlesPerSecond particles out from the emitter during emittingTime milliseconds. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        // Here maxParticles caps the total number sent over the whole emission. For example, 100
        // per second for 2000 ms with a maximum of 50 gives 50 particles, one every 40 ms. Leonids
        // instead recycles a pool of maxParticles particles, so there it caps only how many are
        // alive at once.
        start(emitter, (int) Math.min((long) particlesPerSecond * emittingTime / 1000, mMaxParticles), emittingTime);
    }

    private float random(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }

    private void start(View emitter, int count, int emittingTime) {
        int[] emitterLocation = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        mParent.getLocationInWindow(parentLocation);
        final float originX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        final float originY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;

        final List<Particle> particles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            particles.add(new Particle(count == 0 ? 0 : (long) emittingTime * i / count));
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0, emittingTime + mTimeToLive);
        animator.setDuration(emittingTime + mTimeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            long time = (long) (float) (Float) animation.getAnimatedValue();
            for (Particle particle : particles) {
                particle.update(time - particle.mBirth, originX, originY);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                for (Particle particle : particles) {
                    mParent.removeView(particle.mView);
                }
            }
        });
        animator.start();
    }

    private class Particle {
        final long mBirth;
        final ImageView mView = new ImageView(mActivity);
        final float mSpeedX, mSpeedY, mRotationSpeed, mInitialRotation;

        Particle(long birth) {
            mBirth = birth;
            float speed = random(mSpeedMin, mSpeedMax);
            double angle = Math.toRadians(mRandom.nextInt(360));
            mSpeedX = (float) (speed * Math.cos(angle));
            mSpeedY = (float) (speed * Math.sin(angle));
            mRotationSpeed = random(mRotationSpeedMin, mRotationSpeedMax);
            mInitialRotation = random(mInitialRotationMin, mInitialRotationMax);
            float scale = random(mScaleMin, mScaleMax);
            mView.setImageResource(mDrawableResId);
            mView.setScaleX(scale);
            mView.setScaleY(scale);
            if (mView.getDrawable() instanceof Animatable) {
                ((Animatable) mView.getDrawable()).start();
            }
        }

        void update(long age, float originX, float originY) {
            if (age < 0 || age > mTimeToLive) {
                if (mView.getParent() != null) {
                    mParent.removeView(mView);
                }
                return;
            }
            if (mView.getParent() == null) {
                mParent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            float halfWidth = mView.getDrawable() == null ? 0 : mView.getDrawable().getIntrinsicWidth() / 2f;
            float halfHeight = mView.getDrawable() == null ? 0 : mView.getDrawable().getIntrinsicHeight() / 2f;
            mView.setTranslationX(originX - halfWidth + mSpeedX * age + mAccelerationX * age * age / 2);
            mView.setTranslationY(originY - halfHeight + mSpeedY * age + mAccelerationY * age * age / 2);
            mView.setRotation(mInitialRotation + mRotationSpeed * age / 1000f);
            for (AlphaModifier modifier : mModifiers) {
                modifier.apply(mView, age);
            }
            long fadeStart = mTimeToLive - mFadeOutMillis;
            if (mFadeOutMillis > 0 && age > fadeStart) {
                mView.setAlpha(1f - mFadeOutInterpolator.getInterpolation((float) (age - fadeStart) / mFadeOutMillis));
            }
        }
    }
}
