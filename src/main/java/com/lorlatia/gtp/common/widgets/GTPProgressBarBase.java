/*
 * Draws a segmented progress bar from rows of Led views: 43 in the large variant and 20 in the
 * small one, both inflated from one layout. Both containers start invisible. setProgress picks the
 * variant, shows its container and hides the other, turns every LED of that variant off, then
 * lights a leading run of them in proportion to progress. The lit LEDs come on one after another,
 * 50 ms apart, so the bar appears to fill.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

import java.util.ArrayList;
import java.util.List;

public class GTPProgressBarBase extends ConstraintLayout {

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.ui_progress_bar_led_container_large)
    protected ConstraintLayout mProgressBarLedContainerLarge;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.ui_progress_bar_led_container_small)
    protected ConstraintLayout mProgressBarLedContainerSmall;

    /**
     * List order sets the fill direction, because setProgress lights LEDs starting from index 0.
     */
    @BindViews({ R.id.led_large_1, R.id.led_large_2, R.id.led_large_3, R.id.led_large_4, R.id.led_large_5,
            R.id.led_large_6, R.id.led_large_7, R.id.led_large_8, R.id.led_large_9, R.id.led_large_10,
            R.id.led_large_11, R.id.led_large_12, R.id.led_large_13, R.id.led_large_14, R.id.led_large_15,
            R.id.led_large_16, R.id.led_large_17, R.id.led_large_18, R.id.led_large_19, R.id.led_large_20,
            R.id.led_large_21, R.id.led_large_22, R.id.led_large_23, R.id.led_large_24, R.id.led_large_25,
            R.id.led_large_26, R.id.led_large_27, R.id.led_large_28, R.id.led_large_29, R.id.led_large_30,
            R.id.led_large_31, R.id.led_large_32, R.id.led_large_33, R.id.led_large_34, R.id.led_large_35,
            R.id.led_large_36, R.id.led_large_37, R.id.led_large_38, R.id.led_large_39, R.id.led_large_40,
            R.id.led_large_41, R.id.led_large_42, R.id.led_large_43}) protected List<Led> largeBarLeds;

    @BindViews({ R.id.led_small_1, R.id.led_small_2, R.id.led_small_3, R.id.led_small_4, R.id.led_small_5,
            R.id.led_small_6, R.id.led_small_7, R.id.led_small_8, R.id.led_small_9, R.id.led_small_10,
            R.id.led_small_11, R.id.led_small_12, R.id.led_small_13, R.id.led_small_14, R.id.led_small_15,
            R.id.led_small_16, R.id.led_small_17, R.id.led_small_18, R.id.led_small_19, R.id.led_small_20
    }) protected List<Led> smallBarLeds;

    /**
     * Static, so the current type is shared by every instance; setProgress writes it before
     * reading it, and getNumberOfLedsToTurnOn depends on it.
     */
    private static BarType mBarType;

    private Context mCtx;

    public GTPProgressBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GTPProgressBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View progressBarView = inflater.inflate(R.layout.view_progress_bar, this, true);
        //noinspection ResultOfMethodCallIgnored
        ButterKnife.bind(this, progressBarView);

        // Hidden until a size is set
        mProgressBarLedContainerLarge.setVisibility(View.INVISIBLE);
        mProgressBarLedContainerSmall.setVisibility(View.INVISIBLE);
    }

    private void setSizeSmall() {
        mBarType = BarType.SMALL;
        mProgressBarLedContainerLarge.setVisibility(View.GONE);
        mProgressBarLedContainerSmall.setVisibility(View.VISIBLE);
    }

    private void setSizeLarge() {
        mBarType = BarType.LARGE;
        mProgressBarLedContainerLarge.setVisibility(View.VISIBLE);
        mProgressBarLedContainerSmall.setVisibility(View.GONE);
    }

    /**
     * @param progress the desired Progress Bar value on a scale of 0 to 1 where 0 is 0% and 1 is 100%.
     */
    public void setProgress(float progress, BarType barType) {
        // Assigned here and again by setSizeSmall or setSizeLarge; a null barType throws
        // NullPointerException at the switch.
        mBarType = barType;

        switch(barType) {
            case SMALL:
                setSizeSmall();
                break;
            case LARGE:
                setSizeLarge();
                break;
        }

        // Turning off every LED of the chosen bar first means a lower value than before clears the
        // LEDs that are no longer needed.
        for (final Led led : mBarType == BarType.SMALL ? smallBarLeds : largeBarLeds) {
            led.turnOff();
        }

        // The cast truncates: 0.999f gives 99, so all LEDs light only when progress is at least
        // 1.0, and anything above 1 also counts as full. Below 1% (0.009 gives 0) neither branch
        // runs and no LED is lit.
        final int progressPercentage = (int) (progress * 100);
        if (progressPercentage >= 100) {
            // A full bar skips the per-LED count and lights the whole list for the chosen size.
            switch (mBarType) {
                case SMALL:
                    turnLedsOn(smallBarLeds);
                    break;
                case LARGE:
                    turnLedsOn(largeBarLeds);
                    break;
            }
        } else if (progressPercentage > 0) {
            // Only the list for mBarType gets filled; the other list stays empty.
            final List<Led> smallLedsToTurnOn = new ArrayList<>();
            final List<Led> largeLedsToTurnOn = new ArrayList<>();
            // Example at 50%: the small bar gives 100/20 = 5 per LED, so 10 LEDs; the large bar
            // gives 100/43 ≈ 2.33, so 21.5, truncated to 21.
            final int ledsToTurnOnNumber = getNumberOfLedsToTurnOn(progressPercentage);

            switch (mBarType) {
                case SMALL:
                    for (int i = 0; i < ledsToTurnOnNumber; i++) {
                        final Led ledToTurnOn = smallBarLeds.get(i);
                        smallLedsToTurnOn.add(ledToTurnOn);
                    }
                    break;
                case LARGE:
                    for (int i = 0; i < ledsToTurnOnNumber; i++) {
                        final Led ledToTurnOn = largeBarLeds.get(i);
                        largeLedsToTurnOn.add(ledToTurnOn);
                    }
                    break;
            }

            turnLedsOn(mBarType == BarType.SMALL ? smallLedsToTurnOn : largeLedsToTurnOn);
        }
    }

    /**
     * Each led represents 100 divided by the number of leds of the current bar, e.g. about 2,3% for the 43 leds of
     * the large bar, so the number of leds to turn on is the percentage divided by that value.
     * For example, if our progress percentage is 10% we then know we need to turn on 4 leds to meet that number.
     * (rounding down)
     */
    private int getNumberOfLedsToTurnOn(double progress) {

        // The value stays 0 only if mBarType matched neither case, which cannot happen once
        // setProgress has assigned a non-null type.
        float progressPerLed = 0;

        switch(mBarType) {
            case SMALL:
                progressPerLed = 100f / smallBarLeds.size();
                break;
            case LARGE:
                progressPerLed = 100f / largeBarLeds.size();
                break;
        }


        // Truncation leaves a partly reached LED off. Because progress is below 100 here, the
        // count is at most 19 (99/5) or 42 (99/2.33), so get(i) stays in range.
        return (int) (progress / progressPerLed);
    }

    private void turnLedsOn(final List<Led> leds) {

        // The delay step grows by one per LED; for example, the fifth LED (delta 4) lights 200 ms
        // after the call.
        int delta = 0;

        for(final Led led : leds) {
            // Each LED is switched off before its delayed turnOn, so it starts dark even when it
            // is already lit.
            led.turnOff();
            led.postDelayed(new Runnable() {
                @Override
                public void run() {
                    led.turnOn();
                }
            }, delta * 50);
            delta ++;

        }
    }


    /**
     * Chooses which container and LED list setProgress uses.
     */
    public enum BarType {
        SMALL,
        LARGE
    }
}
