/*
 * Inflates one light layout into a RelativeLayout and pulses its glow container by alternating two
 * alpha animations: a fade in, then a fade out, each lasting half the pulse rate. flash chains the
 * two through their end listeners, so the cycle keeps repeating. The first fade in waits the start
 * delay, and every later one waits the gap between pulses. When the widget is built from XML with
 * all three timing attributes set to non-negative values, init starts flashing at once. The three
 * "initial" fields are only stored and returned by their accessors.
 */
package com.lorlatia.gtp.tournaments;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

public class BlinkyLightWidget extends RelativeLayout {
    @BindView(R.id.tournament_clock_glowing_light_container) protected RelativeLayout mGlowContainer;

    private int mInitialStartDelay = -1;
    private int mInitialDelayBetweenPulses = -1;
    private int mInitialPulseRate = -1;

    public BlinkyLightWidget(Context context) {
        super(context);
        init(context, null);
    }

    public BlinkyLightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlinkyLightWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation and binding come first because flash needs mGlowContainer bound. A missing
     * attribute reads as -1, and any -1 stops the automatic start.
     */
    void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.widget_tournament_clock_light, this);
        ButterKnife.bind(this, view);

        if (attrs != null) {
            // Indices into the BlinkyLightWidget styleable
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlinkyLightWidget);
            int startDelay = a.getInteger(R.styleable.BlinkyLightWidget_startDelay, -1);
            int delay = a.getInteger(R.styleable.BlinkyLightWidget_delay, -1);
            int rate = a.getInteger(R.styleable.BlinkyLightWidget_rate, -1);
            a.recycle();

            if ((startDelay >= 0) && (delay >= 0) && (rate >= 0)) {
                flash(startDelay, delay, rate);
            }
        }
    }

    /**
     * Each call builds a fresh pair of animations and starts the first one on the glow container.
     * Nothing in this class ends the chain, because each end listener starts the other animation.
     */
    public void flash(int startDelay, final int delayBetweenPulsesMS, int pulseRate) {
        final AlphaAnimation anim1 = new AlphaAnimation(0.0f, 1.0f);

        // Integer division splits the pulse evenly. For example, 1000 gives 500 ms in and 500 ms
        // out, and an odd rate loses 1 ms per pulse.
        anim1.setDuration(pulseRate / 2);
        anim1.setStartOffset(startDelay);

        final AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.0f);
        anim2.setDuration(pulseRate / 2);

        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mGlowContainer.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The offset is changed after the first run so that later cycles wait the gap, not
                // the start delay. For example, with startDelay 1000, gap 2000 and rate 1000, the
                // first glow spans 1000–2000 ms, and the next fade in starts 2000 ms after the
                // fade out ends.
                anim1.setStartOffset(delayBetweenPulsesMS);
                mGlowContainer.startAnimation(anim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mGlowContainer.startAnimation(anim1);
    }

    public void setInitialStartDelay(int initialStartDelay) {
        mInitialStartDelay = initialStartDelay;
    }

    public int getInitialStartDelay() {
        return mInitialStartDelay;
    }

    public void setInitialDelayBetweenPulses(int initialDelay) {
        mInitialDelayBetweenPulses = initialDelay;
    }

    public int getInitialDelayBetweenPulses() {
        return mInitialDelayBetweenPulses;
    }

    public void setInitialPulseRate(int initialpulserate) {
        mInitialPulseRate = initialpulserate;
    }

    public int getInitialPulseRate() {
        return mInitialPulseRate;
    }
}
