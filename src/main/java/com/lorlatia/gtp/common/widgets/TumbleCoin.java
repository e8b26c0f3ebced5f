/*
 * A compound view that inflates a coin image into itself and starts its frame-by-frame
 * AnimationDrawable as soon as it is constructed. The constructor that takes a boolean uses the
 * rotation layout, image id and drawable through the two-argument init. Every other constructor
 * uses the tumble variant. startTumble then plays a one-off random spin over the frame animation,
 * and the size getters report the coin image's laid-out size.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

import java.util.Random;

public class TumbleCoin extends RelativeLayout {

    private ImageView tumbler;

    private Context mCtx;

    public TumbleCoin(Context context) {

        super(context);
        init(context);
    }

    public TumbleCoin(Context context, boolean rotate) {

        super(context);
        init(context, rotate);
    }

    public TumbleCoin(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        init(context);
    }

    public TumbleCoin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init(context);
    }

    public TumbleCoin(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflating with attachToRoot true returns this view, so findViewById searches the freshly
     * inflated children.
     */
    private void init(Context context) {

        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_tumble_coin, this, true);

        ButterKnife.bind(this, view);

        tumbler = (ImageView) findViewById(R.id.tumble_coin_image);
        tumbler.setBackgroundResource(R.drawable.tumble_coin_animation);
        // The cast holds only if the background resource is an animation list; any other drawable
        // throws ClassCastException.
        AnimationDrawable tumblerAnimation = (AnimationDrawable) tumbler.getBackground();
        tumblerAnimation.start();
    }
    private void init(Context context, boolean rotation) {

        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_coin_rotate, this, true);
        ButterKnife.bind(this, view);
        tumbler = (ImageView) findViewById(R.id.coin_for_rotation);

        tumbler.setBackgroundResource(R.drawable.coin_rotation);
        AnimationDrawable tumblerAnimation = (AnimationDrawable) tumbler.getBackground();
        tumblerAnimation.start();
    }

    public void startTumble(long delayInMillis) {

        int direction = 1;

        AnimationSet s = new AnimationSet(true);
        // nextInt(2) gives 0 or 1, so each direction has even odds, and a 1 makes the spin
        // counter-clockwise.
        if (new Random().nextInt(2) > 0) {

            direction = -1;
        }
        // nextInt(180) gives 0 to 179, so the spin covers 360 to 539 degrees; for example, a draw
        // of 90 with direction -1 gives -450.
        int degrees = direction * (new Random().nextInt(180) + 360); // spin must be at least 360 degrees.
        // Both pivots are 0.5 relative to the view itself, so the coin spins about its own centre.
        RotateAnimation spin = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        s.setInterpolator(new LinearInterpolator());
        s.addAnimation(spin);
        // With the linear interpolator, the whole 3.2 second spin runs at constant speed.
        s.setDuration(3200);

        tumbler.startAnimation(s);
    }

    /**
     * Returns 0 until the image view has been laid out.
     */
    public int getImageHeight () {

        return tumbler.getHeight();
    }

    public int getImageWidth () {

        return tumbler.getWidth();
    }
}
