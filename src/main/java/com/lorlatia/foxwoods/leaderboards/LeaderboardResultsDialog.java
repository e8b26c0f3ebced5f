/*
 * Builds the leaderboard results popup. The constructor inflates the layout and binds the views,
 * then walks the hourly, daily and weekly rewards from LeaderboardsHelper. For each board it shows
 * either a rank-and-reward row or a try-again message, and it sums coin and loyalty winnings into
 * two fields. Each shown amount starts its text animation at a delay taken from a shared
 * accumulator that grows by mAnimDelay per animated text, so rows and totals appear one after
 * another. Tapping the collect button adds the sums to the stored UserState, clears the helper's
 * winnings, refreshes the leaderboard view, posts a coin fountain event at the lobby coin icon,
 * and then dismisses the dialog and tells the listener.
 */
package com.lorlatia.foxwoods.leaderboards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LeaderboardsHelper;
import com.lorlatia.gtp.common.util.TimeDateHelper;
import com.lorlatia.gtp.leaderboards.LeaderboardReward;

import org.greenrobot.eventbus.EventBus;

public class LeaderboardResultsDialog extends Dialog {

    /**
     * Callback for the host. onClose is called after the dialog has been dismissed, whether or not
     * a UserState was found to credit.
     */
    public interface InteractionListener {
        void onClose();
    }

    @BindView(R.id.ldb_daily_icon_coins)
    protected ImageView mDailyIconCoins;

    @BindView(R.id.ldb_daily_icon_hearts)
    protected ImageView mDailyIconHearts;

    @BindView(R.id.ldb_daily_ldb_info)
    protected TextView mDailyLdbInfo;

    @BindView(R.id.ldb_daily_rank)
    protected TextView mDailyRank;

    @BindView(R.id.ldb_daily_rank_info)
    protected LinearLayout mDailyRankInfo;

    @BindView(R.id.ldb_daily_reward_amount)
    protected TextView mDailyRewardAmount;

    @BindView(R.id.ldb_daily_reward_info)
    protected LinearLayout mDailyRewardInfo;

    @BindView(R.id.ldb_daily_try_again)
    protected TextView mDailyTryAgain;

    @BindView(R.id.ldb_hourly_icon_coins)
    protected ImageView mHourlyIconCoins;

    @BindView(R.id.ldb_hourly_icon_hearts)
    protected ImageView mHourlyIconHearts;

    @BindView(R.id.ldb_hourly_ldb_info)
    protected TextView mHourlyLdbInfo;

    @BindView(R.id.ldb_hourly_rank)
    protected TextView mHourlyRank;

    @BindView(R.id.ldb_hourly_rank_info)
    protected LinearLayout mHourlyRankInfo;

    @BindView(R.id.ldb_hourly_reward_amount)
    protected TextView mHourlyRewardAmount;

    @BindView(R.id.ldb_hourly_reward_info)
    protected LinearLayout mHourlyRewardInfo;

    @BindView(R.id.ldb_hourly_try_again)
    protected TextView mHourlyTryAgain;

    @BindView(R.id.ldb_weekly_icon_coins)
    protected ImageView mWeeklyIconCoins;

    @BindView(R.id.ldb_weekly_icon_hearts)
    protected ImageView mWeeklyIconHearts;

    @BindView(R.id.ldb_weekly_ldb_info)
    protected TextView mWeeklyLdbInfo;

    @BindView(R.id.ldb_weekly_rank)
    protected TextView mWeeklyRank;

    @BindView(R.id.ldb_weekly_rank_info)
    protected LinearLayout mWeeklyRankInfo;

    @BindView(R.id.ldb_weekly_reward_amount)
    protected TextView mWeeklyRewardAmount;

    @BindView(R.id.ldb_weekly_reward_info)
    protected LinearLayout mWeeklyRewardInfo;

    @BindView(R.id.ldb_weekly_try_again)
    protected TextView mWeeklyTryAgain;

    @BindView(R.id.ldb_coin_icon)
    protected ImageView mCoinsWonImage;

    @BindView(R.id.ldb_total_coin_winnings)
    protected TextView mCoinsWonText;

    @BindView(R.id.ldb_loyalty_summary_icon)
    protected ImageView mLoyaltyWonIcon;

    @BindView(R.id.ldb_loyalty_summary_text)
    protected TextView mLoyaltyWonText;

    private static final int mMaxFireworksParticles = 100;
    private static final int mParticleTTL = 750;

    private Context mCtx;
    private InteractionListener mInteractionListener;
    /**
     * Totals summed from the parsed reward amounts while the dialog is built. onClose credits
     * exactly these values, and clearing the helper's winnings afterwards does not change them.
     */
    private long mCoinsWon = 0;
    private long mLoyaltyPointsWon = 0;

    /**
     * Stagger timing: mAnimAccumulator is the start delay for the next animated text, and it grows
     * by mAnimDelay after each animateView call. With hourly and weekly coin wins and no daily
     * win, the hourly row starts at 0, the weekly row at 500 and the coin total at 1000.
     * mAnimDuration is passed to each bubble animation.
     */
    private int mAnimDelay = 500;
    private int mAnimAccumulator = 0;
    private int mAnimDuration = 125;

    /**
     * Order matters here. setContentView must run before ButterKnife.bind, because binding looks
     * views up in the window's decor view. processRewards must run after bind, because it writes
     * to the bound fields. All rows and totals are therefore fixed when the dialog is constructed,
     * not when it is shown.
     */
    public LeaderboardResultsDialog(Context ctx, InteractionListener listener) {
        super(ctx);
        mCtx = ctx;
        mInteractionListener = listener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_leaderboard_results);
        GenericDialog.setupDefaults(this);

        ButterKnife.bind(this);

        processRewards();
    }

    /**
     * Collect button handler. It first resets the helper's popup-visible flag, then credits the
     * totals summed at construction. If no UserState is available, the balances are left
     * untouched, but the helper's winnings are still cleared below.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.leaderboards_results_collect_button)
    protected void onClose() {
        LeaderboardsHelper.getInstance().mLeaderboardRewardPopUpVisible = false;

        App.getInstance().gameSound.playClick();

        UserState userState = App.getInstance().bbeClient.getAppDataManager().getUserState();
        if (userState != null) {
            userState.setCoinBalance(userState.getCoinBalance() + mCoinsWon);
            userState.setLoyaltyBalance(userState.getLoyaltyBalance() + mLoyaltyPointsWon);
            App.getInstance().bbeClient.getAppDataManager().updateUserState(userState);
        }

        LeaderboardsHelper.getInstance().clearPlayerWinnings();
        LeaderboardsHelper.getInstance().refreshLeaderboardView();

        // The fountain is anchored on the lobby coin icon of the activity App reports as current.
        // findViewById returns null if that activity's layout has no view with this id.
        Activity activity = App.getInstance().getCurrentActivity();

        View coinBalanceIcon = activity.findViewById(R.id.lobby_coin_balance_icon);
        EventBus.getDefault().post(new GenericEvent(
                        coinBalanceIcon,
                        GenericEvent.EventType.SHOW_COIN_FOUNTAIN));

        dismissDialog();
    }

    /**
     * Dismisses first and notifies second, so the host's onClose sees the dialog already
     * dismissed. A null listener is allowed.
     */
    private void dismissDialog() {
        dismiss();

        if (mInteractionListener != null) {
            mInteractionListener.onClose();
        }
    }

    /**
     * Each case fetches the player's reward for its board. A null amount means no reward, and the
     * try-again text is shown instead. Boards are handled in the order values() returns them,
     * which is also the order their animations are staggered in. Totals are shown only after the
     * loop, once every handled board's amount has been added.
     */
    private void processRewards() {
        for (final LeaderboardsHelper.LeaderboardType type : LeaderboardsHelper.LeaderboardType.values()) {
            switch (type) {
                case HOURLY: {
                    final LeaderboardReward reward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);

                    if (reward.amount != null) {
                        setUpFor(type);
                        displayWinningsFor(type);
                    } else {
                        displayNoWinningsFor(type);
                    }
                }break;

                case DAILY: {
                    final LeaderboardReward reward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);

                    if (reward.amount != null) {
                        setUpFor(type);
                        displayWinningsFor(type);
                    } else {
                        displayNoWinningsFor(type);
                    }
                }break;

                case WEEKLY: {
                    final LeaderboardReward reward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);

                    if (reward.amount != null) {
                        setUpFor(type);
                        displayWinningsFor(type);
                    } else {
                        displayNoWinningsFor(type);
                    }
                }break;
            }
        }

        showTotalWinnings();
    }

    /**
     * Makes the reward and rank rows visible for a board that has a reward; displayWinningsFor
     * fills them next.
     */
    private void setUpFor(LeaderboardsHelper.LeaderboardType type) {
        switch (type) {
            case HOURLY:
                mHourlyRewardInfo.setVisibility(View.VISIBLE);
                mHourlyRankInfo.setVisibility(View.VISIBLE);
                break;
            case DAILY:
                mDailyRewardInfo.setVisibility(View.VISIBLE);
                mDailyRankInfo.setVisibility(View.VISIBLE);
                break;
            case WEEKLY:
                mWeeklyRewardInfo.setVisibility(View.VISIBLE);
                mWeeklyRankInfo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fetches the reward from LeaderboardsHelper again rather than receiving it from
     * processRewards. Long.parseLong and Integer.parseInt throw NumberFormatException if the
     * amount or rank string is not numeric.
     */
    private void displayWinningsFor(LeaderboardsHelper.LeaderboardType type) {
        switch (type) {
            case HOURLY: {
                LeaderboardReward reward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);

                // For "coins", the coin icon is shown and the amount is added to mCoinsWon. For
                // "loyalty", the heart icon is shown and the amount is added to mLoyaltyPointsWon.
                // Any other currency toggles neither icon and adds to neither total, but its
                // amount, rank and finish date are still displayed.
                if (reward.currency.equals("coins")) {
                    mHourlyIconHearts.setVisibility(View.GONE);
                    mHourlyIconCoins.setVisibility(View.VISIBLE);
                    AnimationHelper.applyBubbleAnimation(mHourlyIconCoins, this.mAnimAccumulator, mAnimDuration);
                    fireworksOneShot(this.mAnimAccumulator, mHourlyIconCoins, true);
                    mCoinsWon += Long.parseLong(reward.amount);
                } else if (reward.currency.equals("loyalty")) {
                    mHourlyIconHearts.setVisibility(View.VISIBLE);
                    fireworksOneShot(this.mAnimAccumulator, mHourlyIconHearts, false);
                    mHourlyIconCoins.setVisibility(View.GONE);
                    mLoyaltyPointsWon += Long.parseLong(reward.amount);
                    AnimationHelper.applyBubbleAnimation(mHourlyIconHearts, this.mAnimAccumulator, mAnimDuration);
                }

                // The icon animations above used the current accumulator value, and animateView
                // advances it only afterwards. A row's icon and amount therefore start together,
                // and the next row starts mAnimDelay later.
                animateView(this.mAnimAccumulator, reward.amount, mHourlyRewardAmount);
                // The rank text is the formatted rank followed by GetNumberSuffix of its integer
                // value. For example, rank "12" gives formatNumber("12") plus the suffix returned
                // for 12.
                mHourlyRank.setText(ConversionHelper.formatNumber(reward.rank) + TimeDateHelper.GetNumberSuffix(Integer.parseInt(reward.rank)));
                mHourlyLdbInfo.setText(reward.finishDate);
            }break;

            case DAILY: {
                LeaderboardReward reward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);

                if (reward.currency.equals("coins")) {
                    mDailyIconHearts.setVisibility(View.GONE);
                    mDailyIconCoins.setVisibility(View.VISIBLE);
                    fireworksOneShot(this.mAnimAccumulator, mDailyIconCoins, true);
                    mCoinsWon += Long.parseLong(reward.amount);
                    AnimationHelper.applyBubbleAnimation(mDailyIconCoins, this.mAnimAccumulator, mAnimDuration);
                }else if (reward.currency.equals("loyalty")) {
                    mDailyIconHearts.setVisibility(View.VISIBLE);
                    fireworksOneShot(this.mAnimAccumulator, mDailyIconHearts, false);
                    mDailyIconCoins.setVisibility(View.GONE);
                    mLoyaltyPointsWon += Long.parseLong(reward.amount);
                    AnimationHelper.applyBubbleAnimation(mDailyIconHearts, this.mAnimAccumulator, mAnimDuration);
                }

                animateView(mAnimAccumulator, reward.amount, mDailyRewardAmount);
                mDailyRank.setText(ConversionHelper.formatNumber(reward.rank) + TimeDateHelper.GetNumberSuffix(Integer.parseInt(reward.rank)));
                mDailyLdbInfo.setText(reward.finishDate);
            }break;

            case WEEKLY: {
                LeaderboardReward reward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);

                if (reward.currency.equals("coins")) {
                    mWeeklyIconHearts.setVisibility(View.GONE);
                    mWeeklyIconCoins.setVisibility(View.VISIBLE);
                    fireworksOneShot(mAnimAccumulator, mWeeklyIconCoins, true);
                    mCoinsWon += Long.parseLong(reward.amount);
                    AnimationHelper.applyBubbleAnimation(mWeeklyIconCoins, this.mAnimAccumulator, mAnimDuration);
                } else if (reward.currency.equals("loyalty")) {
                    mWeeklyIconHearts.setVisibility(View.VISIBLE);
                    fireworksOneShot(this.mAnimAccumulator, mWeeklyIconHearts, false);
                    mWeeklyIconCoins.setVisibility(View.GONE);
                    mLoyaltyPointsWon += Long.parseLong(reward.amount);
                    AnimationHelper.applyBubbleAnimation(mWeeklyIconHearts, this.mAnimAccumulator, mAnimDuration);
                }

                animateView(this.mAnimAccumulator, reward.amount, mWeeklyRewardAmount);
                mWeeklyRank.setText(ConversionHelper.formatNumber(reward.rank) + TimeDateHelper.GetNumberSuffix(Integer.parseInt(reward.rank)));
                mWeeklyLdbInfo.setText(reward.finishDate);
            }break;
        }
    }

    /**
     * Shows the try-again text and hides both rows. The animation delay is not advanced, so later
     * boards do not wait for this one.
     */
    private void displayNoWinningsFor(LeaderboardsHelper.LeaderboardType type) {
        switch (type) {
            case HOURLY:
                mHourlyTryAgain.setVisibility(View.VISIBLE);
                mHourlyRewardInfo.setVisibility(View.GONE);
                mHourlyRankInfo.setVisibility(View.GONE);
                break;
            case DAILY:
                mDailyTryAgain.setVisibility(View.VISIBLE);
                mDailyRewardInfo.setVisibility(View.GONE);
                mDailyRankInfo.setVisibility(View.GONE);
                break;
            case WEEKLY:
                mWeeklyTryAgain.setVisibility(View.VISIBLE);
                mWeeklyRewardInfo.setVisibility(View.GONE);
                mWeeklyRankInfo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs after all boards, so the totals are final. Each non-zero total takes its own slot after
     * the last row: with one coin row at 0, the coin total starts at 500, and a loyalty total
     * would follow at 1000. A zero total hides both its icon and its text.
     */
    private void showTotalWinnings() {
        if (mCoinsWon > 0) {
            mCoinsWonImage.setVisibility(View.VISIBLE);
            AnimationHelper.applyBubbleAnimation(mCoinsWonImage, this.mAnimAccumulator, mAnimDuration);
            fireworksOneShot(this.mAnimAccumulator, mCoinsWonImage, true);
            mCoinsWonText.setVisibility(View.VISIBLE);
            animateView(mAnimAccumulator, Long.toString(mCoinsWon), mCoinsWonText);
        }else {
            mCoinsWonImage.setVisibility(View.GONE);
            mCoinsWonText.setVisibility(View.GONE);
        }

        if (mLoyaltyPointsWon > 0) {
            mLoyaltyWonIcon.setVisibility(View.VISIBLE);
            AnimationHelper.applyBubbleAnimation(mLoyaltyWonIcon, this.mAnimAccumulator, mAnimDuration);
            fireworksOneShot(this.mAnimAccumulator, mLoyaltyWonIcon, true);
            mLoyaltyWonText.setVisibility(View.VISIBLE);
            animateView(mAnimAccumulator, Long.toString(mLoyaltyPointsWon), mLoyaltyWonText);
        }else{
            mLoyaltyWonText.setVisibility(View.GONE);
            mLoyaltyWonIcon.setVisibility(View.GONE);
        }
    }

    /**
     * If the text animation throws, the amount is set directly so the value still shows. The
     * accumulator advances either way, so later texts keep their spacing.
     */
    private void animateView(long delay, String amount, TextView view) {
        try {
            AnimationHelper.animateDailyBonusText(delay, amount, view, null);
        } catch (Exception e) {
            Log.d("Foxwoods", "Leaderboard error: " + e.toString());
            view.setText(amount);
        }
        mAnimAccumulator += mAnimDelay;
    }

    // Intentionally does nothing; the fireworks effect is disabled.
    private void fireworksOneShot(long delay, View targetView, boolean isCoins) {
    }
}
