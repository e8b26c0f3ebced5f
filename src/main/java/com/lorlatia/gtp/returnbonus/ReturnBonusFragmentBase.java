/*
 * Shows a prize wheel built from the daily bonus spin items, spins it to the won item, then hands
 * control back to the host activity. onCreateView binds the views and calls init, which sends the
 * user to the lobby when there are no items; otherwise it waits for the first layout pass and then
 * inflates one rotated wedge per item. A tap snapshots the wedges into one bitmap on the composite
 * layout and plays a wind-up, spin, overshooting wind-down and flash in sequence. It then slides
 * the views out and calls onSpinComplete. While the wheel moves, a handler loop polls its rotation
 * and flicks the pointer triangle as each segment boundary passes.
 */
package com.lorlatia.gtp.returnbonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.DailyBonusSpinItem;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.lobby.LobbyActivity;

public class ReturnBonusFragmentBase extends Fragment {
    /**
     * Direction of the wheel's last rotation change, set by pollWheelRotation and read by
     * triggerTriangleAnim to pick which way the pointer flicks.
     */
    private enum SpinnerDirection {CCW, CW, STOPPED}

    @BindView(R.id.return_bonus_spin)
    protected View mSpinButton;

    @BindView(R.id.ui_bonus_spin_wheel_button)
    protected ImageView mSpinButtonImage;

    @BindView(R.id.return_bonus_wheel)
    protected ConstraintLayout mWheelLayout;

    @BindView(R.id.return_bonus_wheel_composite)
    protected ConstraintLayout mWheelLayoutComposite;

    @BindView(R.id.return_bonus_wheel_flasher)
    protected ImageView mWheelFlasher;

    @BindView(R.id.return_bonus_wheel_triangle)
    protected ImageView mWheelTriangle;

    @BindView(R.id.return_bonus_background)
    protected RelativeLayout mReturnBonusBackground;

    private Context mCtx;
    private DailyBonus mDailyBonus;
    private View view;
    private ReturnBonusNavigationInterface mNavigation;
    private LayoutInflater mInflater;
    private int mNumberOfSegments;
    private float mSegmentAngle;
    protected Runnable runnable;
    protected Handler handler = new Handler();
    private SpinnerDirection currentDirection;

    /**
     * Pointer flick angle in degrees; clockwise wheel motion uses it as is, and counterclockwise
     * motion uses its negation.
     */
    private float spinnerTriangleRotation = -25.0f;

    /**
     * Rotation seen on the previous poll, used to tell the direction of travel.
     */
    private double lastAngle = 0;
    /**
     * Rotation at the last pointer flick; a new flick needs more than 3 degrees of travel past it.
     */
    private double lastTriggerAngle = 0;

    /**
     * Set when a flick starts and cleared in its end listener, so only one flick runs at a time.
     */
    private boolean triangleAnimationInProgress = false;

    private final long windUpDuration = 1500;
    private final long windDownDuration = 2000;
    private final long spinDuration = 4200;
    /**
     * Polling delay in milliseconds; the loop effectively runs as often as the main handler can
     * schedule it.
     */
    private final int timerInterval = 1;

    protected Animator mCurrentAnimator;

    protected boolean showAvatar = true;

    /**
     * Lets only the first tap start a spin for this fragment instance.
     */
    private boolean spinButtonClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement ReturnBonusNavigationInterface, or this cast throws
        // ClassCastException.
        mNavigation = (ReturnBonusNavigationInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        view = inflater.inflate(PropertySwitcherHelper.GetLayoutResourceID("fragment_return_bonus"), container, false);
        ButterKnife.bind(this, view);

        mCtx = getActivity();
        // The bonus comes from the app's shared data manager; init and later spin code rely on it
        // being set here.
        mDailyBonus =  App.getInstance().bbeClient.getAppDataManager().getDailyBonus();
        init();

        return view;
    }

    private void loadLobby() {
        // Load the lobby.
        App.getInstance().mLoginOrigin = true;

        Intent intent = new Intent(getContext(), LobbyActivity.class);
        // CLEAR_TOP with REORDER_TO_FRONT brings an existing lobby forward rather than stacking a
        // new one on top of this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Any exception here, such as a null bonus or null item list, also routes to the lobby, but
     * the try only covers the check and the listener registration, not the later wedge creation.
     */
    protected void init() {
        try {
            // Check whether we have any items.
            if (mDailyBonus.spinItems.size() <= 0) {
                Log.e("Lakeshore", "ReturnBonusFragment: daily bonus had no spin items");
                loadLobby();
                return;
            }
            startWheelOctantSetup();
        }catch(Exception e) {
            loadLobby();
        }
    }

    /**
     * Wedges are built only after the flasher's first global layout, so the wheel views are
     * measured when they are added.
     */
    private void startWheelOctantSetup(){
        mWheelFlasher.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the wedges get added once; adding views
                // triggers another layout pass, which would otherwise add another full set.
                mWheelFlasher.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                createWheelOctants(mInflater);
            }
        });
    }

    protected void setUpImageAssets(){
        mSpinButtonImage.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_bonus_spin_wheel_button"));
        mWheelTriangle.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_bonus_triangle"));
        mWheelFlasher.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_bonus_flasher"));
    }

    protected void hideWheel(){
        // Moves each wheel part down by twice the wheel's measured height; before measurement the
        // height is 0 and nothing moves.
        mWheelLayout.setTranslationY(mWheelLayout.getMeasuredHeight() * 2);
        mSpinButtonImage.setTranslationY(mWheelLayout.getMeasuredHeight() * 2);
        mWheelFlasher.setTranslationY(mWheelLayout.getMeasuredHeight() * 2);
        mWheelTriangle.setTranslationY(mWheelLayout.getMeasuredHeight() * 2);
    }

    /**
     * Places each item at slot index - 1, so indices must run 1 to the item count; an index
     * outside that range throws ArrayIndexOutOfBoundsException, and a duplicate overwrites a slot
     * and leaves another null.
     */
    public DailyBonusSpinItem[] sortItems(DailyBonusSpinItem[] dailyBonusSpinItems) {
        for (int i = 0; i < mNumberOfSegments; i++) {
            DailyBonusSpinItem spinItem = mDailyBonus.spinItems.get(i);
            dailyBonusSpinItems[spinItem.index - 1] = spinItem;
        }
        return dailyBonusSpinItems;
    }

    /**
     * Fills mNumberOfSegments and mSegmentAngle, which animateSpinWheel and pollWheelRotation
     * depend on, and adds one wedge view per item, in index order, to the wheel layout.
     */
    public void createWheelOctants(LayoutInflater inflater) {
        int itemCount = mDailyBonus.spinItems.size();
        mNumberOfSegments = itemCount;

        // Integer division comes first, so the angle keeps two decimals: 8 items give 36000 / 8 =
        // 4500, then 45.0; 7 items give 5142, then 51.42.
        mSegmentAngle = 36000 / mNumberOfSegments / 100f;

        DailyBonusSpinItem[] dailyBonusSpinItems = new DailyBonusSpinItem[itemCount];
        dailyBonusSpinItems = sortItems(dailyBonusSpinItems);

        for (int i = 0; i < mNumberOfSegments; i++) {
            DailyBonusSpinItem spinItem = dailyBonusSpinItems[i];
            RelativeLayout wedge = (RelativeLayout) LayoutInflater.from(mCtx).inflate(R.layout.bonus_spinner_wedge, null);

            ImageView icon = (ImageView) wedge.findViewById(R.id.bonus_spinner_reward_icon);
            TextView amount = (TextView) wedge.findViewById(R.id.bonus_spinner_reward_amount);


            // Only loyalty and coin types get an icon; any other type keeps the wedge layout's
            // default image.
            if (spinItem.type.equals(DailyBonusSpinItem.TYPE_LOYALTY)) {
                icon.setImageResource(R.drawable.ui_loyalty_icon);

            } else if (spinItem.type.equals(DailyBonusSpinItem.TYPE_COINS)) {
                icon.setImageResource(R.drawable.ui_coinstack_icon);
            }

            amount.setText(ConversionHelper.WithSuffix(spinItem.value));

            // Wedge i is rotated to 270 plus its share of the circle; with 8 items, wedge 0 sits
            // at 270 and wedge 1 at 315.
            float segPos = 270 + ((float) i * 360f / (float) mNumberOfSegments);

            int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
            // When this density check passes, adjustTextSize shrinks the text of small amounts.
            if (dpi <= DisplayMetrics.DENSITY_MEDIUM || dpi<=DisplayMetrics.DENSITY_HIGH || dpi<=DisplayMetrics.DENSITY_XHIGH){
                adjustTextSize(spinItem.value, amount);
            }

            wedge.setRotation(segPos);

            mWheelLayout.addView(wedge);
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap, because the cache itself is destroyed
     * before returning. The view's cache flag and background colour are saved and restored, and
     * the cache is built with colour 0. It returns null if no cache could be built.
     */
    private Bitmap getViewBitmap(View v){
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCacheDrawing = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);
        // A cache built with an earlier non-zero colour is dropped, so buildDrawingCache makes a
        // fresh one with the new colour.
        if (color != 0) {
            v.destroyDrawingCache();
        }

        v.buildDrawingCache();

        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("Lakeshore", "failed getViewBitmap(" + v + ")", new RuntimeException());
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCacheDrawing);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    private void adjustTextSize(int val, TextView amount){
        int amount_position = val;
        // Amounts below 1000 get 20sp text; larger amounts keep the layout's size.
        if (amount_position < 1000)
            amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Stops the rotation polling loop, so it no longer reads the wheel after its views are
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @OnClick(R.id.return_bonus_spin)
    public void onClick(View v) {
        if (!spinButtonClicked) {
            spinButtonClicked = true;
            // The fields are passed in, and the parameters of animateSpinWheel shadow the fields
            // of the same names.
            animateSpinWheel(mDailyBonus, mCtx, mNavigation);
        }
    }

    protected void setUpForAnimation(){}

    /**
     * Needs createWheelOctants to have run, because every angle below derives from the segment
     * count. The whole sequence runs 1500 + 4200 + 2000 + 11 × 200 = 9900 ms before the slide-out.
     */
    protected void animateSpinWheel(DailyBonus mDailyBonus, Context mCtx, ReturnBonusNavigationInterface mNavigation) {
        // The wedges are frozen into one background bitmap on the composite layout, so the spin
        // rotates a single drawable rather than every wedge view.
        convertWheelSpinnerToImage();

        // A running set from an earlier call is cancelled, so two sets never drive the same
        // rotation.
        if(mCurrentAnimator != null){
            mCurrentAnimator.cancel();
        }

        // Polls the rotation to tick the pointer. It is removed when the set ends with the
        // fragment detached, when the slide-out ends, or when the view is destroyed.
        runnable = new Runnable() {
            @Override
            public void run() {
                pollWheelRotation();
                handler.postDelayed(this, timerInterval);
            }
        };

        handler.post(runnable);


        int segmentToStopAt = mDailyBonus.itemWon;
        float maxSpinRotation = 360f / mNumberOfSegments;
        float startRotation, targetRotation, preSpinRotation, spinEndRotation;
        startRotation = 0f;
        // With 8 items (segment 45) and itemWon 3: the wind-up goes 0 to -225, the target is 1800
        // - 135 = 1665, and the linear spin ends at 1665 - 225 = 1440.
        preSpinRotation = mSegmentAngle * 5f * -1;
        // Five full turns, then back by itemWon segments, so the won item ends under the pointer.
        targetRotation = (5f * 360f ) + ((maxSpinRotation * segmentToStopAt) * -1.f);
        spinEndRotation = targetRotation - 5 * mSegmentAngle;

        ObjectAnimator windUpAnim = ObjectAnimator.ofFloat(mWheelLayoutComposite, View.ROTATION, startRotation, preSpinRotation);
        windUpAnim.setDuration(windUpDuration);
        windUpAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // Given only an end value, the spin starts from whatever rotation the wind-up left, -225
        // in the example above.
        ObjectAnimator spinAnim = ObjectAnimator.ofFloat(mWheelLayoutComposite, View.ROTATION, spinEndRotation);
        spinAnim.setDuration(spinDuration);
        spinAnim.setInterpolator(new LinearInterpolator());


        // Starts as counterclockwise because the wind-up rotates to a negative angle.
        currentDirection = SpinnerDirection.CCW;


        ObjectAnimator windDownAnim = ObjectAnimator.ofFloat(mWheelLayoutComposite, View.ROTATION, spinEndRotation, targetRotation);
        windDownAnim.setDuration(windDownDuration);
        // The overshoot tension of 4.7 swings the wheel past the target and back, and the pointer
        // keeps ticking through that motion.
        windDownAnim.setInterpolator(new OvershootInterpolator(4.7f));
        windDownAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The chime plays when the wheel settles, before the flash finishes.
                App.getInstance().gameSound.playBonusChime();
            }
        });

        ObjectAnimator flash = ObjectAnimator.ofFloat(mWheelFlasher, "alpha", 0f);
        // Ten reversed repeats give eleven 200 ms passes; the last pass runs forward, so the
        // flasher ends at alpha 0.
        flash.setRepeatCount(10);
        flash.setRepeatMode(ObjectAnimator.REVERSE);
        flash.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially( windUpAnim, spinAnim,  windDownAnim, flash);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the fragment is no longer attached, polling stops and the slide-out and
                // navigation callback are skipped.
                if(!isAdded()) {
                    handler.removeCallbacks(runnable);
                    return;
                }

                // One Animation object is started on all five views, so they slide out together,
                // and its end listener runs the final hand-off.
                Animation av = AnimationUtils.loadAnimation(mCtx, R.anim.slide_out_to_bottom);
                av.setInterpolator(new AccelerateInterpolator());

                av.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mWheelLayoutComposite.setVisibility(View.GONE);
                        // Polling stops only after the host has been told the spin is complete.
                        mNavigation.onSpinComplete();
                        handler.removeCallbacks(runnable);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                mWheelLayoutComposite.startAnimation(av);
                mSpinButtonImage.startAnimation(av);
                mWheelFlasher.startAnimation(av);
                mWheelTriangle.startAnimation(av);
                mSpinButton.startAnimation(av);
            }
        });

        set.start();
        // Stored so the next call can cancel this set.
        mCurrentAnimator = set;
        App.getInstance().gameSound.playReturnBonusMusic();
    }

    /**
     * Animates the property named by direction from the view's current on-screen x (when the name
     * contains translationX) or y to 0 with elastic easing; a view at screen y 600 with
     * translationY goes from 600 to 0.
     */
    protected void flyInView(View view, long duration, String direction){
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        ObjectAnimator av;
        if(direction.contains("translationX")) {
            av = ObjectAnimator.ofFloat(view, direction, pos[0], 0);
        } else {
            av = ObjectAnimator.ofFloat(view, direction, pos[1], 0);
        }
        av.setDuration(duration);
        av.setInterpolator(new EasingInterpolator(Ease.ELASTIC_IN_OUT));
        av.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        av.start();
    }

    /**
     * Reads the composite's rotation, records the direction of change since the last poll, and
     * asks for a pointer flick when the wheel is within 6 degrees past a segment boundary.
     */
    private void pollWheelRotation(){
        double angle = (double)mWheelLayoutComposite.getRotation();

        if(angle < lastAngle){
            currentDirection = SpinnerDirection.CCW;
        }else if(angle > lastAngle){
            currentDirection = SpinnerDirection.CW;
        }else{
            currentDirection = SpinnerDirection.STOPPED;
        }

        lastAngle = angle;

        // With a 45 degree segment, an angle of 92 gives |92 - 45| % 45 = 2 and triggers, while 30
        // gives 15 and does not.
        double val = Math.abs(angle - mSegmentAngle) % mSegmentAngle;

        if(val <= 6.0){
            triggerTriangleAnim();
        }
    }

    /**
     * Flicks only after more than 3 degrees of travel in the current direction since the last
     * flick, and never when the wheel is stopped, because STOPPED has no case.
     */
    private void triggerTriangleAnim(){
        boolean shouldTrigger = false;

        switch(currentDirection){
            case CCW:
                if(lastTriggerAngle - 3 > lastAngle) {
                    shouldTrigger = true;
                }
                break;
            case CW:
                if (lastTriggerAngle + 3 < lastAngle) {
                    shouldTrigger = true;
                }
                break;
        }

        if(!triangleAnimationInProgress) {
            if(shouldTrigger) {
                lastTriggerAngle = lastAngle;
                if(currentDirection == SpinnerDirection.CW) {
                    // Clockwise motion flicks the pointer by -25 degrees about its horizontal
                    // centre, 15% down from its top, for 100 ms.
                    Animation a = new RotateAnimation(0.0f, spinnerTriangleRotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.15f);
                    a.setDuration(100);
                    a.setInterpolator(new DecelerateInterpolator(2.0f));
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            triangleAnimationInProgress = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mWheelTriangle.startAnimation(a);
                }else{
                    // Counterclockwise motion flicks by +25 degrees about the same pivot.
                    Animation a = new RotateAnimation(0.0f, spinnerTriangleRotation * -1.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.15f);
                    a.setDuration(100);
                    a.setInterpolator(new DecelerateInterpolator(2.0f));
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            triangleAnimationInProgress = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mWheelTriangle.startAnimation(a);
                }
                // Set after startAnimation so the busy flag stays on until the end listener clears
                // it.
                triangleAnimationInProgress = true;
            }
        }
    }

    /**
     * Draws the wedges into the composite's background, hides the original wheel layout, and gives
     * the moving views hardware layers; it must run before rotation starts so the snapshot sits on
     * the rotating view.
     */
    protected void convertWheelSpinnerToImage(){
        mWheelLayoutComposite.setBackground(new BitmapDrawable(getViewBitmap(mWheelLayout)));
        mWheelLayoutComposite.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWheelFlasher.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWheelTriangle.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWheelLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWheelLayout.setVisibility(View.GONE);
    }
}
