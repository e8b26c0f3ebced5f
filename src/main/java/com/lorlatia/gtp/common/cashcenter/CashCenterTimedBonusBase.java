/*
 * Compound view for the cash center's timed coin bonus and video reward offers. Construction
 * inflates the layout, binds the views and asks the server for the hourly bonus. The reply sets
 * the amount text and passes the remaining seconds to subclass hooks, which may start a countdown
 * whose end marks the bonus available. A tap on the coin frame or button claims the bonus only
 * while that flag is set: it clears the flag, plays effects and calls the server. On success it
 * reports analytics and refetches the offer; on failure it restores the flag. Video taps reach the
 * listener only while mVideoAvailable is true.
 */
package com.lorlatia.gtp.common.cashcenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.models.HourlyBonus;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.TimeDateHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class CashCenterTimedBonusBase extends RelativeLayout {

    @BindView(R.id.cash_center_coin_reward_collect_frame)
    protected ViewGroup mCoinBonusFrame;
    @BindView(R.id.cash_center_video_reward_collect_frame)
    protected ViewGroup mVideoFrame;
    @BindView(R.id.cash_center_video_bonus_on)
    protected ImageView mVideoBonusOn;
    @BindView(R.id.cash_center_timed_bonus_on)
    protected ImageView mCoinBonusBackgroundOn;
    @BindView(R.id.cash_center_timed_bonus_amount)
    protected TextView mCoinBonusTimeAmount;

    /**
     * Read only in onWatchAndLearnClicked. disableWatchAndLearn sets it false, and nothing in this
     * class sets it true.
     */
    protected boolean mVideoAvailable = false;

    /**
     * Set true by showAvailableBonus or by a failed claim, and cleared when a claim starts. It
     * starts false, so taps before the countdown ends do nothing.
     */
    protected boolean mIsHourlyBonusAvailable;
    /**
     * Raw bonus amount parsed from the server string. It is null until the first reply, and
     * analytics use it to derive the balance before the claim.
     */
    protected Long mBonusCoinAmountLong;

    /**
     * Created lazily by startRefreshTimer and reused for later schedules.
     */
    protected Timer countdownTimer;
    /**
     * Countdown tick interval in milliseconds, so the time label updates once per second.
     */
    private int mCountDownInterval = 1000;

    protected String mBonusCoinAmount;
    protected Context mCtx;

    /**
     * Holds the most recently started bonus countdown. Each startBonusCountdown call replaces it.
     */
    private CountDownTimer mBonusOfferCountdownTimer;

    private WatchAndLearnTapListener mTapListener;

    public interface WatchAndLearnTapListener {
        void watchAndLearnTapped();
    }

    public CashCenterTimedBonusBase(Context context) {
        super(context);
        initUI(context);
    }

    public CashCenterTimedBonusBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public CashCenterTimedBonusBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Runs from the constructor, so subclass overrides of the hooks below run before the
     * subclass's own field initializers. Views must be bound before the offer setup, because the
     * server reply writes to mCoinBonusTimeAmount.
     */
    protected void initUI(Context context) {

        mCtx = context;

        // View.inflate with this as parent attaches the layout and returns this view, which
        // ButterKnife then binds.
        View layout = inflate(context, R.layout.view_cash_center_timed_bonus, this);
        ButterKnife.bind(this, layout);

        initializeBonusCoinsOffer();
        initializeVideoOffer();
    }

    protected void initializeVideoOffer() {
        // Implemented in extended classes
    }

    /**
     * Only a success listener is passed. Each successful claim calls this again to load the next
     * bonus.
     */
    protected void initializeBonusCoinsOffer() {
        // Get coin bonus data
        App.getInstance().bbeClient.getHourlyBonus(new Response.Listener<HourlyBonus>() {
            @Override
            public void onResponse(HourlyBonus response) {

                // parseLong throws NumberFormatException unless bonusAmount is a plain integer
                // string.
                mBonusCoinAmountLong = Long.parseLong(response.bonusAmount);
                mBonusCoinAmount = ConversionHelper.formatNumber(response.bonusAmount);

                // Populate the text
                mCoinBonusTimeAmount.setText(mBonusCoinAmount);

                // Calculate what seconds are left.
                long timeLeft = response.secondsUntilBonus - ((System.currentTimeMillis() / 1000) - response.lastCheckTimeStamp);
                // Remaining time is the server's seconds-until-bonus minus the seconds elapsed
                // since its check timestamp. For example, 3600 left at a check 600 s ago gives
                // 3000, while a check 4000 s ago gives -400, which is clamped to 0.
                if (timeLeft < 0) {
                    timeLeft = 0;
                }
                // The value passed is in seconds.
                initializeBonusCoinsFrame(timeLeft);
            }
        });

    }

    protected void initializeBonusCoinsFrame(long timeLeft) {
        // Implemented in extended classes
    }

    /**
     * The first argument is used directly as CountDownTimer's duration, which is in milliseconds,
     * so a caller holding seconds from initializeBonusCoinsFrame must multiply by 1000. Each tick
     * rewrites timeDisplay, and onFinish runs once when time runs out.
     */
    protected void startBonusCountdown(long mSecondsLeftTillCollect, final TextView timeDisplay) {
        mBonusOfferCountdownTimer = new CountDownTimer(mSecondsLeftTillCollect, mCountDownInterval) {
            @Override
            public void onTick(long millisLeftUntilFinished) {
                String msg = TimeDateHelper.convertMillisecondsToTimeString(millisLeftUntilFinished);
                timeDisplay.setText(msg);
            }

            @Override
            public void onFinish() {
                // Indicate the bonus is available and initialize the bonus coins frame layout
                showAvailableBonus();
            }
        }.start();
    }

    /**
     * Marks the bonus claimable, tells the sidebar to show its coin notification and asks the
     * subclass to redraw the frame in its available state.
     */
    protected void showAvailableBonus() {
        // Indicate the bonus is available and initialize the bonus coins frame layout
        App.getInstance().gameSound.playBonusChime();

        mIsHourlyBonusAvailable = true;
        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_COIN_NOTIFICATION));

        resetBonusCoinsFrameLayout(true);
    }

    protected void resetBonusCoinsFrameLayout(boolean available) {
        // Implemented in extended classes
    }

    /**
     * The collect button and the frame both end in onApplyTimedBonusClicked, so either tap claims
     * the same bonus.
     */
    @OnClick(R.id.cash_center_coin_collect_button)
    public void onApplyTimedBonusButtonClicked() {
        onApplyTimedBonusClicked();
    }

    @OnClick(R.id.cash_center_coin_reward_collect_frame)
    public void onApplyTimedBonusClicked() {

        // Play a sound
        App.getInstance().gameSound.playClick();

        // A tap before the bonus is available still plays the click but does nothing else.
        if (mIsHourlyBonusAvailable) {
            // Cleared before the server call, so repeat taps can't claim twice. If the call fails,
            // it is set back to true so the bonus can be claimed again.
            mIsHourlyBonusAvailable = false;
            App.getInstance().gameSound.playDailyBonusChime();
            EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.CLEAR_COIN_NOTIFICATION));

            // The coin fountain targets the balance icon in the current activity and is skipped
            // when that view is not found.
            View targetView = App.getInstance().getCurrentActivity().findViewById(R.id.lobby_coin_balance_icon);
            if (targetView != null) {
                EventBus.getDefault().post(new GenericEvent(targetView, GenericEvent.EventType.SHOW_COIN_FOUNTAIN));
            }

            // Apply the hourly bonus
            App.getInstance().bbeClient.applyHourlyBonus(new BBEGenericCallback() {
                // Analytics run before the refetch is issued, because reportToAnalytics reads
                // mBonusCoinAmountLong, which the next reply overwrites.
                @Override
                public void onComplete() {

                    // Report to analytics
                    reportToAnalytics();

                    // Refresh offers
                    initializeBonusCoinsOffer();

                    // Notify that we registered a new player
                    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.REGISTER_NEW_USER_NOTIFICATION));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Foxwoods", "applyHourlyBonus failed");
                    mIsHourlyBonusAvailable = true;
                    // Also shows the sidebar coin notification again, after it was cleared before
                    // the call.
                    EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_COIN_NOTIFICATION));
                }
            });
        }
    }

    @OnClick(R.id.cash_center_watch_video_button)
    public void onWatchAndLearnButtonClicked() {
        onWatchAndLearnClicked();
    }

    @OnClick(R.id.cash_center_video_reward_collect_frame)
    public void onWatchAndLearnClicked() {
        // mTapListener must be set before a tap while the video is available, or this call throws
        // NullPointerException.
        if (mVideoAvailable) {
            mTapListener.watchAndLearnTapped();
        }
    }

    public void setWALTappedListener(WatchAndLearnTapListener listener) {
        mTapListener = listener;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, the UI
     * thread for a view, so it can touch views. Any message, whatever its what code, disables the
     * video offer.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            disableWatchAndLearn();
        }
    };

    /**
     * java.util.Timer runs its task on a background thread, so the task only posts to mHandler,
     * which disables the video offer on the UI thread one second later.
     */
    protected void startRefreshTimer() {

        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }

        // Set up a timer to disable the watch and learn progress UI
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, 1000);
    }

    public void disableWatchAndLearn() {
        mVideoAvailable = false;
        mVideoBonusOn.setVisibility(View.GONE);
    }

    protected void reportToAnalytics() {

        HashMap<String, Object> bonusClaimedParams = new HashMap<>();

        // Game id and provider are added only while a game is in play.
        if (App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay() != null) {
            bonusClaimedParams.put("game_id", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().id);
            bonusClaimedParams.put("game_provider", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider);
        }

        bonusClaimedParams.put("type", "timed");
        bonusClaimedParams.put("flow", "SRC");
        // Derived by subtracting the bonus from the current balance: a balance of 15000 with a
        // 5000 bonus gives 10000. mBonusCoinAmountLong is unboxed here, so a server reply must
        // have set it.
        bonusClaimedParams.put("balance_before", String.valueOf(App.getInstance().bbeClient.getAppDataManager().getUserState().getCoinBalance() - mBonusCoinAmountLong));
        bonusClaimedParams.put("coins", mBonusCoinAmountLong);
        // Both loyalty values come from the current loyalty balance at reporting time.
        bonusClaimedParams.put("loyalty_points_before", String.valueOf(App.getInstance().bbeClient.getAppDataManager().getUserState().getLoyaltyBalance()));
        bonusClaimedParams.put("loyalty_points_after", String.valueOf(App.getInstance().bbeClient.getAppDataManager().getUserState().getLoyaltyBalance()));

        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_bonus_claimed", bonusClaimedParams);
    }
}
