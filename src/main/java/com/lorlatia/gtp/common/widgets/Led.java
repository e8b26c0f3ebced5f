/*
 * LED segment built from three images stacked in a FrameLayout; turnOn and turnOff switch which
 * image is visible, and both leave the bright image gone. Only the two constructors taking an
 * AttributeSet exist, as layout inflation supplies.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

/**
 * LED segment that can be switched on and off.
 */
public class Led extends FrameLayout {

    @BindView(R.id.led_off) protected ImageView mLedOff;
    @BindView(R.id.led_on) protected ImageView mLedOn;
    @BindView(R.id.led_bright) protected ImageView mLedBright;

    private Context mCtx;

    public Led(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public Led(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        init(ctx);
    }


    private void init(Context ctx) {
        mCtx = ctx;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_led_segment, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * The off image becomes INVISIBLE rather than GONE, so it keeps its space in the frame while
     * the on image shows.
     */
    public void turnOn() {
        mLedOff.setVisibility(View.INVISIBLE);
        mLedOn.setVisibility(View.VISIBLE);
        mLedBright.setVisibility(View.GONE);
    }

    /**
     * Mirror of turnOn, with the bright image hidden first; calling either method repeatedly
     * leaves the same state.
     */
    public void turnOff() {
        mLedBright.setVisibility(View.GONE);
        mLedOn.setVisibility(View.INVISIBLE);
        mLedOff.setVisibility(View.VISIBLE);
    }
}
