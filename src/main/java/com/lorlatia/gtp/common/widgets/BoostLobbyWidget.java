/*
 * Shows a lobby banner for an "xp" boost taken from the app's data manager: an active boost shows
 * a running countdown, an available one shows its offer text, price and a purchase button, and no
 * boost hides the widget. Construction inflates the layout and binds the views, and the first
 * global layout schedules a repeating shine sweep and reads the boost state, which attaching to a
 * window reads again. A successful purchase or an expired countdown asks the client to refresh
 * boosts, and that refresh re-runs the same lookup, so the widget moves between these states by
 * itself. mBoostItem is the single item that every display and purchase step acts on.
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
import com.lorlatia.resone.common.widgets.CoinStorePSButton;

public class BoostLobbyWidget extends ConstraintLayout {
    /**
     * The view fields below are filled when init binds the inflated layout, so they are null until
     * the constructor has finished.
     */
    @BindView(R.id.boost_text)
    protected TextView mBoostText;

    @BindView(R.id.boost_icon)
    protected ImageView mBoostIcon;

    @BindView(R.id.boost_cost_text)
    protected TextView mBoostCostText;

    @BindView(R.id.flashy_button_shine)
    protected ImageView mShineImage;

    @BindView(R.id.boost_purchase_button)
    protected CoinStorePSButton mBoostPurchaseButton;

    @BindView(R.id.boost_countdown_readout)
    protected TextView mCountdownReadout;

    private Context mCtx;
    /**
     * The one countdown in use; showCountdownTimer cancels any earlier timer before replacing it,
     * so two timers never write to the readout at once.
     */
    private CountDownTimer mCountdownTimer;

    /**
     * Set only by setUpBoostInfo; showAvailableBoost, the purchase click and the countdown all
     * read this item.
     */
    private BoostItem mBoostItem;

    /**
     * Pause before each shine sweep and the length of the sweep, in milliseconds; because the next
     * sweep is scheduled when one ends, a full cycle is 3000 + 300 = 3300 ms.
     */
    private final long mAnimStartDelay = 3000;
    private final long mAnimDuration = 300;


    /**
     * showCountdownTimer starts no timer while the view is detached, so a lookup made here, after
     * super has marked the view attached, is one that can start it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpBoostInfo();
    }

    @Override
    protected void onDetachedFromWindow()  {
        super.onDetachedFromWindow();
    }

    public BoostLobbyWidget(Context context) {
        super(context);
        init(context);
    }

    public BoostLobbyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoostLobbyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Because inflate is called with attachToRoot true, it returns this widget as the root, so the
     * binding and the layout listener both work on the widget itself.
     */
    private void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_boost_lobby, this, true);
        ButterKnife.bind(this, view);

        // The shine stays hidden between sweeps and is shown only while an animation runs.
        mShineImage.setVisibility(View.INVISIBLE);

        // Get our width for future animations
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Ensure we only get called once after we've set our sizes
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The measured width is only known after layout, which is why the first sweep is
                // scheduled from this listener and not from the constructor.
                scheduleShineMove(view);

                setUpBoostInfo();
            }
        });
    }


    /**
     * Lookup order: an active "xp" boost wins, then the first available "xp" boost, and otherwise
     * the widget is hidden; an absent or empty boost list also hides it.
     */
    private void setUpBoostInfo() {
        if ((App.getInstance().bbeClient.getAppDataManager().getBoosts() != null) &&
            (App.getInstance().bbeClient.getAppDataManager().getBoosts().getNumberOfBoostItems() > 0)) {
            // First check for an active boost
            BoostItem activeBoost = App.getInstance().bbeClient.getAppDataManager().getBoosts().getAFirstActiveBoostByType("xp");
            // An item counts as active only when it is returned and also reports isActive().
            if ((activeBoost != null) && (activeBoost.isActive())) {
                mBoostItem = activeBoost;
                showActiveBoost();
            } else {
                // Check for any available boost. The first one will be returned.
                mBoostItem = App.getInstance().bbeClient.getAppDataManager().getBoosts().getFirstAvailableBoostByType("xp");
                if (mBoostItem == null) {
                    showNoBoostsAvailable();
                } else {
                    showAvailableBoost();
                }
            }
        } else {
            showNoBoostsAvailable();
        }
    }

    private void showNoBoostsAvailable() {
        // The visibility change is queued on the view's message queue instead of being applied
        // during the current call.
        post(new Runnable() {
            @Override
            public void run() {
                BoostLobbyWidget.this.setVisibility(GONE);
            }
        });
    }

    private void showActiveBoost() {
        mBoostText.setText(R.string.boost_active);
        showCountdownTimer();
    }

    private void showAvailableBoost() {
        setBoostDetailsActive(false);
        // getBoostLength() holds seconds as a string, hence the parse and the * 1000; for example,
        // multiplier 2, type "xp" and length "3600" give "GET A X2 XP BOOST FOR " followed by the
        // uppercased countdown text for 3,600,000 ms. A length that is not a number makes
        // parseLong throw.
        mBoostText.setText("GET A X" + mBoostItem.getMultiplier() + " " + mBoostItem.getType().toUpperCase()  + " BOOST FOR " + ConversionHelper.GetHumanCountdown(Long.parseLong(mBoostItem.getBoostLength()) * 1000).toUpperCase());
        mBoostCostText.setText(ConversionHelper.formatNumber(mBoostItem.getPurchaseInfo().getAmount()));
        if (mBoostItem.getPurchaseInfo().getCurrency().contains("loyalty")) { // Coins by default, otherwise loyalty
            mBoostIcon.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.ui_loyalty_icon));
        }
    }

    /**
     * Flipped on each sweep so successive sweeps alternate direction; because it starts false, the
     * first sweep runs from right to left.
     */
    private boolean leftToRight = false;

    /**
     * Each call posts one delayed sweep, and the end of every sweep calls back here through
     * hideShine, so the chain repeats for as long as the handler keeps running it. The width is
     * read once per call from the view passed in.
     */
    private void scheduleShineMove(final View parentView) {
        final int width = parentView.getMeasuredWidth();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animation;

                if (leftToRight) {
                    // Both ends lie one shine width outside the view's edges, so the image starts
                    // and ends fully past them; for example, width 400 and shine 50 sweep from -50
                    // to 450.
                    animation = new TranslateAnimation((float) -mShineImage.getWidth(), (float)(width + mShineImage.getWidth()), 0, 0);
                    leftToRight = false;
                } else {
                    animation = new TranslateAnimation((float)(width + mShineImage.getWidth()), (float)(-mShineImage.getWidth()), 0, 0);
                    leftToRight = true;
                }
                animation.setDuration(mAnimDuration);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hideShine(parentView);
                    }
                });

                mShineImage.setVisibility(View.VISIBLE);
                mShineImage.startAnimation(animation);
            }
        }, mAnimStartDelay);
    }

    private void hideShine(View view) {
        mShineImage.setVisibility(View.INVISIBLE);
        scheduleShineMove(view);
    }

    /**
     * Two failure paths exist: the client's own onError and a Volley ErrorListener, each reported
     * as a toast.
     */
    @OnClick(R.id.boost_purchase_button)
    public void boostPurchaseClicked() {
        App.getInstance().bbeClient.purchaseBoostItem(mBoostItem.getBoostId(),
            new BBEGenericCallbackWithResult<ResponseStatus>() {
                @Override
                public void onResult(ResponseStatus result) {
                    if (result.success) {
                        // This runs before mBoostItem.startBoost(), so an item that is not yet
                        // active gets a countdown of its full boost length rather than
                        // getTimeRemaining().
                        showCountdownTimer();
                        mBoostItem.startBoost();
                        refreshBoosts();
                    } else {
                        MessageHelpers.showToastMessage(result.errorMessage);
                    }
                }

                @Override
                public void onError() {
                    MessageHelpers.showToastMessage("An error occurred activating your boost. Please try again.");
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MessageHelpers.showToastMessage(error.getMessage());
                    Log.e("Foxwoods", "Unable to purchase boost");
                }
            }
        );
    }

    /**
     * The layout switches to the countdown state even when the view is detached; only the timer
     * itself waits until the view is attached.
     */
    private void showCountdownTimer() {
        setBoostDetailsActive(true);

        // Don't set up the timer if we're not attached to a window
        if (isAttachedToWindow()) {
            long countdownDuration;

            if (mBoostItem.isActive()) {
                countdownDuration = mBoostItem.getTimeRemaining();
            } else {
                // For example, a boost length of "900" gives 900,000 ms, counted down in ticks of
                // 1000 ms.
                countdownDuration = Long.parseLong(mBoostItem.getBoostLength()) * 1000;
            }

            // A remaining time of zero or less means the boost has already run out, so the item is
            // marked inactive and the purchase controls come back instead of a timer.
            if (countdownDuration > 0) {
                if (mCountdownTimer != null) {
                    mCountdownTimer.cancel();
                    mCountdownTimer = null;
                }

                mCountdownTimer = new CountDownTimer(countdownDuration, 1000) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        // The text update is posted to the readout's own queue and is not set
                        // directly inside the tick.
                        mCountdownReadout.post(new Runnable() {
                            @Override
                            public void run() {
                                mCountdownReadout.setText(ConversionHelper.GetDurationBreakdown(millisUntilFinished));
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Timed out. Hide the purchase button and refresh boosts
                        // to see if we still have any available
                        setBoostDetailsActive(false);
                        mBoostItem.setActive(false);
                        mBoostText.setText(R.string.boost_soon);
                        // These override the VISIBLE states that setBoostDetailsActive(false) just
                        // set, while that call still hides the readout, so only the "soon" text
                        // remains during the pause.
                        mBoostPurchaseButton.setVisibility(View.INVISIBLE);
                        mBoostCostText.setVisibility(View.INVISIBLE);
                        mBoostIcon.setVisibility(View.INVISIBLE);

                        // Allow a brief pause to show the countdown has ended.
                        // Then refresh boosts to see if another boost is waiting.
                        mBoostPurchaseButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshBoosts();
                            }
                        }, 2000);
                    }
                };

                mCountdownReadout.setVisibility(View.VISIBLE);
                mCountdownTimer.start();
            } else {
                mBoostItem.setActive(false);
                setBoostDetailsActive(false);
            }
        }
    }

    /**
     * On completion, setUpBoostInfo runs again and picks up any newly active or available boost;
     * if the refresh fails, the current display stays as it is.
     */
    private void refreshBoosts() {
        App.getInstance().bbeClient.refreshBoosts(new BBEGenericCallback() {
            @Override
            public void onComplete() {
                setUpBoostInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // We failed to refresh boost items. No remediation
            }
        });
    }



    /**
     * Only the active branch sets mBoostText, so callers of the inactive branch set the text
     * themselves, as showAvailableBoost and onFinish do.
     */
    private void setBoostDetailsActive(boolean active) {
        if (active) {
            // Hide purchase button and cost, show countdown
            mBoostPurchaseButton.setVisibility(View.INVISIBLE);
            mBoostCostText.setVisibility(View.INVISIBLE);
            mBoostIcon.setVisibility(View.INVISIBLE);
            mCountdownReadout.setVisibility(View.VISIBLE);
            mBoostText.setText(R.string.boost_active);
        } else {
            // Show purchase button and cost, hide countdown
            mBoostPurchaseButton.setVisibility(View.VISIBLE);
            mBoostCostText.setVisibility(View.VISIBLE);
            mCountdownReadout.setVisibility(View.INVISIBLE);
            mBoostIcon.setVisibility(View.VISIBLE);
        }
    }
}
