package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;

/**
 * A button that periodically adds a moving icon across it to the user knows it's a cool button to click.
 */
public class FlashyButton extends RelativeLayout {

    private Context mCtx;

    @BindView(R.id.flashy_button_shine)
    protected ImageView mShineImage;

    @BindView(R.id.flashy_button_label)
    protected TextView mLabel;

    /**
     * Delay before each shine pass and length of one pass, in milliseconds.
     */
    private final long mAnimStartDelay = 5000;
    private final long mAnimDuration = 300;

    public FlashyButton(Context context) {
        super(context);
        init(context);
    }

    public FlashyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FlashyButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View buttonView = inflater.inflate(R.layout.button_with_shine, this, true);
        //noinspection ResultOfMethodCallIgnored
        ButterKnife.bind(this, buttonView);
        mShineImage.setVisibility(INVISIBLE);   // Ensure it's hidden by default

        // Lots of other processing that depends on the width of the button so wait till it's finished
        buttonView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener so this is only called once and we can proceed
                buttonView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Measured width is only valid after the first layout pass; reading it earlier
                // gives 0.
                scheduleShineMove(buttonView);
            }
        });
    }

    /**
     * Each pass schedules the next from onAnimationEnd, so a pass starts about every 5.3 seconds
     * for as long as the view lives. The Handler is not stored, so this class cannot remove the
     * posts.
     */
    private void scheduleShineMove(final View anchorView) {

        final int width = anchorView.getMeasuredWidth();
        // Let the animation run every 5 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The X values are offsets, so the shine starts just past the right edge and ends
                // fully off the left. Example: width 300 and shine 40 go from 340 to -40.
                final TranslateAnimation animation = new TranslateAnimation(width + mShineImage.getWidth(), -mShineImage.getWidth(), 0, 0);
                animation.setDuration(mAnimDuration);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Nothing to do here
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding here also schedules the next pass.
                        hideShine(anchorView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Nothing to do here
                    }
                });
                mShineImage.setVisibility(VISIBLE);
                mShineImage.startAnimation(animation);

            }
        }, mAnimStartDelay);
    }


    private void hideShine(View view) {
        mShineImage.setVisibility(INVISIBLE);
        scheduleShineMove(view);
    }

}
