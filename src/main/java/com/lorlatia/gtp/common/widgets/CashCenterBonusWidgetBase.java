/*
 * Base tile for a cash center bonus: the video and coin state hooks are empty here, so they do
 * nothing unless a subclass overrides them. It can turn off the watch-and-earn video one second
 * later by running a Timer task that sends a message to a Handler, which then calls
 * disableWatchAndLearn. It also runs a bonus countdown whose end plays a chime, posts
 * SHOW_COIN_NOTIFICATION to the EventBus and resets the coin frame to its available state. There
 * are helpers for setting view visibility and available or unavailable text colours.
 */
package com.lorlatia.gtp.common.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.TimeDateHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class CashCenterBonusWidgetBase extends ConstraintLayout {
    protected View view;
    /**
     * Created the first time it is needed and reused by later startRefreshTimer calls.
     */
    protected Timer countdownTimer;
    public boolean mVideoAvailable = false;
    protected WatchAndEarnTapListener mTapListener;
    private CountDownTimer mBonusOfferCountdownTimer;
    protected String mBonusCoinAmount;
    protected boolean mIsHourlyBonusAvailable;
    protected BONUSTYPE mBonusType;

    protected boolean mForceVideoDisabled = false;

    @BindView(R.id.cash_center_timed_bonus_timer)
    protected TextView mTimedBonusTimer;

    /**
     * Tick interval for the bonus countdown, in milliseconds.
     */
    private int mCountDownInterval = 1000;

    private Context mCtx;

    public enum BONUSTYPE {COINS, VIDEO};

    public interface WatchAndEarnTapListener {
        void watchAndEarnTapped();
    }

    public CashCenterBonusWidgetBase(Context context) {
        super(context);
        init(context);
    }

    public CashCenterBonusWidgetBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CashCenterBonusWidgetBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_cash_center_bonus_item, this, true);
        ButterKnife.bind(this, view);
    }

    public void setWALTappedListener(WatchAndEarnTapListener listener) {
        mTapListener = listener;
    }

    /**
     * Timer tasks run off the thread this Handler was built on, so view work is handed to it. Any
     * message, whatever its content, disables the video offer.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            disableWatchAndLearn();
        }
    };


    /**
     * Each call schedules one more one-shot task that runs 1000 ms later; nothing repeats.
     */
    protected void startRefreshTimer() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }

        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message m = mHandler.obtainMessage(1);
                m.sendToTarget();
            }
        }, 1000);
    }

    // Video BONUSTYPE
    protected void setWALBonusState(boolean enableWALWidget) {

    }

    /**
     * The flag is cleared before the hook runs, so an override of setWALBonusState already sees
     * mVideoAvailable as false.
     */
    protected void disableWatchAndLearn() {
        mVideoAvailable = false;
        setWALBonusState(false);
    }

    // Coins BONUSTYPE
    protected void setCoinBonusState(boolean hourBonusAvailable) {

    }

    protected void resetBonusCoinsFrameLayout(boolean hourBonusAvailable) {
        setCoinBonusState(hourBonusAvailable);
    }

    protected void initializeBonusCoinsFrame(long countdownInMilliseconds) {

    }

    /**
     * Any running bonus countdown is cancelled first, so only one writes to a timer view. For
     * example, 90,000 ms gives about 90 text updates, and then showAvailableBonus runs.
     */
    protected void startBonusCountdown(long countdownInMilliseconds, final TextView timerView) {
        if (mBonusOfferCountdownTimer != null) {
            mBonusOfferCountdownTimer.cancel();
        }
        mBonusOfferCountdownTimer = new CountDownTimer(countdownInMilliseconds, mCountDownInterval) {

            public void onTick(long millisUntilFinished) {
                timerView.setText(TimeDateHelper.convertMillisecondsToTimeString(millisUntilFinished));
            }

            public void onFinish() {
                showAvailableBonus();
            }
        }.start();
    }

    private void initializeBonusCoinsOffer() {
    }

    /**
     * Marks the hourly bonus as available before resetting the frame, so the setCoinBonusState
     * hook runs after the flag is already true.
     */
    protected void showAvailableBonus() {
        App.getInstance().gameSound.playBonusChime();
        mIsHourlyBonusAvailable = true;
        // Send a notification to the side bar to show the Animated Coin Icon
        EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_COIN_NOTIFICATION));
        resetBonusCoinsFrameLayout(true);
    }

    protected void initializeVideoOffer() {
    }

    // Utility methods //
    public void setBonusType(BONUSTYPE bonusType) {
        mBonusType = bonusType;
    }

    protected void setVisibleState(List<View> viewsToChange, int state) {
        for (View view : viewsToChange) {
            view.setVisibility(state);
        }
    }

    /**
     * The same colour is applied to every view in the list; an empty list changes nothing.
     */
    protected void setBonusTextState(List<TextView> textViewsToChange, boolean shouldEnable) {
        int textColor;

        if (shouldEnable) {
            textColor = ContextCompat.getColor(mCtx, R.color.gtp_cash_center_widget_available_color);
        } else {
            textColor = ContextCompat.getColor(mCtx, R.color.gtp_cash_center_widget_unavailable_color);
        }

        for (TextView textView : textViewsToChange) {
            textView.setTextColor(textColor);
        }
    }
}
