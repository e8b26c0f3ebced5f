/*
 * Presents the unlock-all-games boost offer. After the first layout pass it starts a looping shine
 * sweep and fills the view from the app data manager. An active boost shows a countdown, an
 * available one shows its length, price and purchase button, and with no such boost the widget is
 * hidden. A successful purchase starts the countdown and posts UNLOCK_ALL_GAMES on EventBus. When
 * a countdown ends it posts LOCK_GAMES, briefly hides purchasing, then refetches boosts and
 * rebuilds the view, with mBoostItem as the shared state.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.models.BoostItem;
import com.lorlatia.gtp.common.models.ResponseStatus;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.UnlockAllGamesEvent;
import com.lorlatia.resone.common.widgets.CoinStorePSButton;

import org.greenrobot.eventbus.EventBus;

public class BoostGameRoomsWidget extends ConstraintLayout {
    @BindView(R.id.gr_boost_text) protected TextView mBoostText;
    @BindView(R.id.gr_boost_cost_text) protected TextView mBoostCostText;
    @BindView(R.id.gr_flashy_button_shine) protected ImageView mShineImage;
    @BindView(R.id.gr_boost_purchase_button) protected CoinStorePSButton mBoostPurchaseButton;
    @BindView(R.id.gr_boost_countdown_readout) protected TextView mCountdownReadout;
    @BindView(R.id.gr_boost_icon) protected ImageView mBoostIcon;

    /**
     * Pause in ms before each shine sweep; mAnimDuration is the length of the sweep.
     */
    private final long mAnimStartDelay = 3000;
    private final long mAnimDuration = 300;
    /**
     * Direction of the next sweep. It flips each time, starting right to left.
     */
    private boolean leftToRight = false;
    private BoostItem mBoostItem;
    private Context mCtx;
    /**
     * At most one timer runs, because showCountdownTimer cancels the old one before making a new
     * one.
     */
    private CountDownTimer mCountdownTimer;

    public BoostGameRoomsWidget(Context context) {
        super(context);
        init(context);
    }

    public BoostGameRoomsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoostGameRoomsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init(Context context)
    {
        mCtx = context;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.widget_boost_gamerooms, this, true);
        ButterKnife.bind(this, view);
        // The shine stays hidden until its first sweep.
        mShineImage.setVisibility(INVISIBLE);

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes this run once, after measurement, so the sweep gets
                // a real width.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scheduleShineMove(view);
                setUpBoostInfo();
            }
        });
    }

    private void setUpBoostInfo() {

        //Nothing to setup
        if (App.getInstance().bbeClient.getAppDataManager().getBoosts() == null || App.getInstance().bbeClient.getAppDataManager().getBoosts().getNumberOfBoostItems() <= 0)
        {
            // Hiding is posted and there is no return, so the unlock-all-games lookup below still
            // runs.
            showNoBoostsAvailable();
        }

        // Only the unlock-all-games boost drives this widget, and mBoostItem is set only here.
        BoostItem unlockAllGamesBoost = App.getInstance().bbeClient.getAppDataManager().getBoostByBoostType("unlockAllGames");

        if (unlockAllGamesBoost != null)
        {
            mBoostItem = unlockAllGamesBoost;

            if (unlockAllGamesBoost.isActive())
            {
                showActiveBoost();
            }
            else
            {
                showAvailableBoost();
            }
        }
        else
        {
            showNoBoostsAvailable();
        }
    }

    private void showNoBoostsAvailable()
    {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    private void showActiveBoost()
    {
        mBoostText.setText(R.string.boost_active);
        showCountdownTimer();
    }

    private void showAvailableBoost()
    {
        setBoostDetailsActive(false);

        // The boost length is a string of seconds. For example, "3600" becomes 3,600,000 ms before
        // formatting, and parseLong throws on a non-numeric value.
        String boostLength = ConversionHelper.GetHumanCountdown(Long.parseLong(mBoostItem.getBoostLength()) * 1000).toUpperCase();
        mBoostText.setText("UNLOCK ALL GAMES FOR " +  boostLength + "!");
        mBoostCostText.setText(ConversionHelper.formatNumber(mBoostItem.getPurchaseInfo().getAmount()));

        // A loyalty currency swaps in the loyalty icon; otherwise the layout's icon stays.
        if (mBoostItem.getPurchaseInfo().getCurrency().contains("loyalty"))
        {
            mBoostIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_loyalty_icon));
        }
    }

    private void scheduleShineMove(final View view) {
        // The width is read each time a sweep is scheduled, so a resize applies from the next
        // sweep.
        final int safeWidth = view.getMeasuredWidth();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation anim;

                if (leftToRight) {
                    // The sweep spans the view plus one shine width on each side. For example, a
                    // width of 1000 and a shine of 100 moves from -100 to 1100, or back.
                    anim = new TranslateAnimation(-mShineImage.getWidth(), safeWidth + mShineImage.getWidth(), 0, 0);
                    leftToRight = false;
                } else {
                    anim = new TranslateAnimation(safeWidth + mShineImage.getWidth(), -mShineImage.getWidth(), 0, 0);
                    leftToRight = true;
                }
                anim.setDuration(mAnimDuration);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Ending hides the shine and schedules the next sweep, so the cycle
                        // repeats roughly every 3.3 s.
                        hideShine(view);
                    }
                });

                mShineImage.setVisibility(VISIBLE);
                mShineImage.startAnimation(anim);
            }
        }, mAnimStartDelay);
    }

    private void hideShine(View view) {
        mShineImage.setVisibility(INVISIBLE);
        scheduleShineMove(view);
    }

    /**
     * setUpBoostInfo must have set mBoostItem before a click, since its boost id is sent.
     */
    @OnClick(R.id.gr_boost_purchase_button)
    public void boostPurchaseClicked()
    {
        App.getInstance().bbeClient.purchaseBoostItem(mBoostItem.getBoostId(),
                new BBEGenericCallbackWithResult<ResponseStatus>()
                {
                    @Override
                    public void onResult(ResponseStatus responseStatus)
                    {
                        //Success
                        if (responseStatus.success)
                        {
                            // showCountdownTimer runs before setActive(true), so for an item that
                            // was inactive it counts the full boost length rather than
                            // getTimeRemaining().
                            showCountdownTimer();
                            mBoostItem.startBoost();
                            mBoostItem.setActive(true);
                            EventBus.getDefault().post(new UnlockAllGamesEvent(UnlockAllGamesEvent.UnlockAllGamesEventType.UNLOCK_ALL_GAMES));

                        }
                        else
                        {
                            MessageHelpers.showToastMessage(responseStatus.errorMessage);
                        }
                    }

                    // onError and the Volley listener are separate failure paths. Both show a
                    // toast; the Volley one uses the error's own message and also logs.
                    @Override
                    public void onError()
                    {
                        MessageHelpers.showToastMessage("An error occurred activating your boost. Please try again.");
                    }

                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        MessageHelpers.showToastMessage(error.getMessage());
                        Log.e("CasinoClient", "Unable to purchase boost");
                    }
                });
    }

    private void showCountdownTimer() {
        setBoostDetailsActive(true);

        // The details switch to the active layout even when detached, but the timer only starts
        // while attached.
        if (!isAttachedToWindow())
        {
            return;
        }

        // Active items use the remaining ms. Otherwise the length in seconds is multiplied by
        // 1000, so "600" gives 600000 ms.
        long timeRemaining = mBoostItem.isActive() ? mBoostItem.getTimeRemaining() : Long.parseLong(mBoostItem.getBoostLength()) * 1000;

        if (timeRemaining > 0) {
            if (mCountdownTimer != null) {
                mCountdownTimer.cancel();
                mCountdownTimer = null;
            }

            // Ticks every 1000 ms, and each tick writes the remaining time to the readout.
            mCountdownTimer = new CountDownTimer(timeRemaining, 1000) {
                @Override
                public void onTick(long timeRemainingInMilis) {
                    String readout = ConversionHelper.GetDurationBreakdown(timeRemainingInMilis);
                    mCountdownReadout.setText(readout);
                }

                @Override
                public void onFinish() {
                    // The purchase layout is restored and then its button and cost are hidden
                    // again. Nothing can be bought until the refetch 2 s later rebuilds the view.
                    setBoostDetailsActive(false);
                    mBoostItem.setActive(false);
                    mBoostText.setText(R.string.boost_soon);
                    mBoostPurchaseButton.setVisibility(INVISIBLE);
                    mBoostCostText.setVisibility(INVISIBLE);
                    mBoostPurchaseButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshBoosts();
                        }
                    }, 2000);

                    EventBus.getDefault().post(new UnlockAllGamesEvent(UnlockAllGamesEvent.UnlockAllGamesEventType.LOCK_GAMES));
                }
            };

            mCountdownReadout.setVisibility(VISIBLE);
            mCountdownTimer.start();
        }
        else
        {
            // A zero or negative remaining time marks the item inactive and shows the purchase
            // layout without a timer.
            mBoostItem.setActive(false);
            setBoostDetailsActive(false);
        }
    }

    private void refreshBoosts()
    {
        // On success setUpBoostInfo reruns with fresh data. A Volley error is ignored and leaves
        // the widget as onFinish left it.
        App.getInstance().bbeClient.refreshBoosts(new BBEGenericCallback() {
            @Override
            public void onComplete() {
                setUpBoostInfo();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void setBoostDetailsActive(boolean isActive)
    {
        // Active hides the purchase controls and icon, shows the readout and sets the active text.
        // Inactive reverses the visibility and leaves the text to callers.
        if (isActive)
        {
            mBoostPurchaseButton.setVisibility(INVISIBLE);
            mBoostCostText.setVisibility(INVISIBLE);
            mBoostIcon.setVisibility(INVISIBLE);

            mCountdownReadout.setVisibility(VISIBLE);
            mBoostText.setText(R.string.boost_active);
        }
        else
        {
            mBoostPurchaseButton.setVisibility(VISIBLE);
            mBoostCostText.setVisibility(VISIBLE);
            mCountdownReadout.setVisibility(INVISIBLE);
            mBoostIcon.setVisibility(VISIBLE);
        }
    }



}
