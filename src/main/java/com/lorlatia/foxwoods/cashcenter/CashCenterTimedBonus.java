/*
 * Drives the cash center's timed coin bonus and video bonus panels by switching paired on and off
 * views. initUI applies the background assets. initializeBonusCoinsFrame takes the seconds
 * remaining and either shows the ready state or starts a countdown; resetBonusCoinsFrameLayout
 * picks which views are visible. initializeVideoOffer derives video availability from the app-wide
 * data manager's video count, and disableWatchAndLearn simply reruns it.
 */
package com.lorlatia.foxwoods.cashcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.cashcenter.CashCenterTimedBonusBase;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

public class CashCenterTimedBonus extends CashCenterTimedBonusBase {

    @BindView(R.id.cash_center_video_bonus_off) protected ImageView mVideoBonusOff;
    @BindView(R.id.cash_center_timed_bonus_off) protected ImageView mCoinBonusBackgroundOff;
    @BindView(R.id.cash_center_coin_collect_button) protected ImageButton mCoinCollectButtonOn;
    @BindView(R.id.cash_center_coin_collect_button_off) protected ImageButton mCoinCollectButtonOff;
    @BindView(R.id.cash_center_timed_bonus_timer) protected TextView mTimedBonusTimer;
    @BindView(R.id.cash_center_timed_bonus_amount) protected TextView mTimedBonusAmount;
    @BindView(R.id.cash_center_currency_name) protected TextView mTimedBonusCurrencyName;
    @BindView(R.id.cash_center_reward_icon) protected ImageView mTimedBonusCurrencyIcon;
    @BindView(R.id.cash_center_watch_video_button) protected ImageButton mWatchVideoButtonOn;
    @BindView(R.id.cash_center_watch_video_button_off) protected ImageButton mWatchVideoButtonOff;
    @BindView(R.id.cash_center_watch_we_text) protected TextView mVideoWatchEarnText;
    @BindView(R.id.cash_center_watch_we_text_later) protected TextView mVideoWatchEarnLaterText;

    private int mLastHeight = 0;
    private boolean mForceVideoDisabled = false;

    public CashCenterTimedBonus(Context context) {
        super(context);
    }

    public CashCenterTimedBonus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CashCenterTimedBonus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initUI(Context ctx) {
        super.initUI(ctx);

        //set image assets

        mCoinCollectButtonOn.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("selector_cashcenter_timed_bonus_button"));

        mWatchVideoButtonOn.setBackgroundResource((PropertySwitcherHelper.GetDrawableResourceID("selector_cashcenter_video_bonus_button")));

        mCoinBonusBackgroundOff.setBackgroundResource(R.drawable.ui_coinstore_bonus_background_off);
        mCoinBonusBackgroundOn.setBackgroundResource(R.drawable.ui_coinstore_bonus_background_on);

        // Clearing the image leaves the background resource set next as the only artwork shown on
        // both video panels.
        mVideoBonusOff.setImageDrawable(null);
        mVideoBonusOn.setImageDrawable(null);

        mVideoBonusOff.setBackgroundResource(R.drawable.ui_coinstore_bonus_background_off);
        mVideoBonusOn.setBackgroundResource(R.drawable.ui_coinstore_bonus_background_on);

    }

    @Override
    protected void initializeBonusCoinsFrame(long seconds)
    {
        // Zero seconds left means the bonus can be collected now; any other value is treated as
        // time still to wait.
        Boolean bonusReady = (seconds == 0);
        resetBonusCoinsFrameLayout(bonusReady);

        if (bonusReady)
        {
            mCoinBonusTimeAmount.setText(mBonusCoinAmount);
            showAvailableBonus();
        }
        else
        {
            // The countdown takes milliseconds, so 90 seconds becomes 90000 and is shown in
            // mTimedBonusTimer.
            startBonusCountdown(seconds * 1000, mTimedBonusTimer);
        }
    }

    /**
     * Each on/off pair gets opposite states, so only one collect button shows at a time; when
     * ready, the timer hides and the amount, currency name and icon show.
     */
    @Override
    protected void resetBonusCoinsFrameLayout(boolean bonusReady)
    {
        mCoinBonusBackgroundOn.setVisibility(bonusReady ? View.VISIBLE : View.GONE);
        mCoinCollectButtonOn.setVisibility(bonusReady ? View.VISIBLE : View.GONE);
        mCoinCollectButtonOff.setVisibility(bonusReady ? View.GONE : View.VISIBLE);
        mTimedBonusTimer.setVisibility(bonusReady ? View.GONE : View.VISIBLE);
        mTimedBonusAmount.setVisibility(bonusReady ? View.VISIBLE : View.GONE);
        mTimedBonusCurrencyName.setVisibility(bonusReady ? View.VISIBLE : View.GONE);
        mTimedBonusCurrencyIcon.setVisibility(bonusReady ?  View.VISIBLE : View.GONE);
    }

    @Override
    protected void initializeVideoOffer()
    {
        // Video is available only when the total count is above zero; the result is stored in the
        // shared mVideoAvailable field.
        mVideoAvailable = App.getInstance().bbeClient.getAppDataManager().getTotalVideosAvailable() > 0;
        mVideoBonusOn.setVisibility(mVideoAvailable ? View.VISIBLE : View.GONE);
        mVideoBonusOff.setVisibility(mVideoAvailable ? View.GONE : View.VISIBLE);
        mWatchVideoButtonOn.setVisibility(mVideoAvailable ? View.VISIBLE : View.GONE);
        mWatchVideoButtonOff.setVisibility(mVideoAvailable ? View.GONE : View.VISIBLE);
        // These two texts use INVISIBLE rather than GONE, so the hidden one keeps its space and
        // the layout does not shift when availability changes.
        mVideoWatchEarnLaterText.setVisibility(mVideoAvailable ? View.INVISIBLE : View.VISIBLE);
        mVideoWatchEarnText.setVisibility(mVideoAvailable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Availability is recomputed from the video count rather than forced off, so the panel shows
     * as disabled only if no videos remain.
     */
    @Override
    public void disableWatchAndLearn()
    {
        initializeVideoOffer();
    }
}
