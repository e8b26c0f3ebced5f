/*
 * Shows a popup summarising the player's hourly, daily and weekly leaderboard rewards, then
 * credits them to the local user state when closed. The constructor inflates and binds the layout,
 * tints the titles, and at once calls processRewards. processRewards asks LeaderboardsHelper for
 * each type's reward and either fills that section (displayWinningsFor) or blanks it
 * (displayNoWinningsFor), summing coins and loyalty points into mCoinsWon and mLoyaltyPointsWon
 * for showTotalWinnings. Animations are staggered by mAnimAccumulator, which animateView advances
 * after each animated amount. Pressing close adds the totals to the stored UserState, clears the
 * helper's winnings, posts a coin-fountain event and notifies the listener.
 */
package com.lorlatia.gtp.leaderboards;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.dialogs.GenericDialog;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.LeaderboardsHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.TimeDateHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Rewards are read once, during construction, and the running totals are never reset, so each
 * round of results needs a new instance.
 */
public class LeaderboardResultsDialog extends Dialog {
    /**
     * ButterKnife fills these views by layout ID when bind(this) runs in the constructor; they are
     * null before that call.
     */
    @BindView(R.id.LdbResultBackgroundImage) protected ImageView mLdbResultBgImage;
    @BindView(R.id.ldb_label_your_winnings) protected TextView mLdbYourWinnings;
    @BindView(R.id.ldb_label_congrats) protected TextView mLdbCongrats;
    @BindView(R.id.ldb_label_topped) protected TextView mLdbTopped;
    @BindView(R.id.ldb_label_hourly) protected TextView mHourlyLabel;
    @BindView(R.id.ldb_daily_icon_coins) protected ImageView mDailyIconCoins;
    @BindView(R.id.ldb_hourly_icon_coins) protected ImageView mHourlyIconCoins;
    @BindView(R.id.ldb_total_coin_winnings) protected TextView mCoinsWonText;
    @BindView(R.id.ldb_coin_icon) protected ImageView mCoinsWonImage;
    @BindView(R.id.ldb_loyalty_summary_icon) protected ImageView mLoyaltyWonIcon;
    @BindView(R.id.ldb_loyalty_summary_text) protected TextView mLoyaltyWonText;
    @BindView(R.id.ldb_weekly_icon_coins) protected ImageView mWeeklyIconCoins;
    @BindView(R.id.ldb_weekly_icon_hearts) protected ImageView mWeeklyIconHearts;
    @BindView(R.id.ldb_weekly_rank) protected TextView mWeeklyRank;
    @BindView(R.id.ldb_weekly_you_ranked) protected TextView mWeeklyRankInfo;
    @BindView(R.id.ldb_weekly_reward_amount) protected TextView mWeeklyRewardAmount;
    @BindView(R.id.ldb_weekly_ldb_info) protected TextView mWeeklyLdbInfo;
    @BindView(R.id.ldb_weekly_try_again) protected TextView mWeeklyTryAgain;
    @BindView(R.id.ldb_daily_icon_hearts) protected ImageView mDailyIconHearts;
    @BindView(R.id.ldb_daily_rank) protected TextView mDailyRank;
    @BindView(R.id.ldb_daily_you_ranked) protected TextView mDailyRankInfo;
    @BindView(R.id.ldb_daily_reward_amount) protected TextView mDailyRewardAmount;
    @BindView(R.id.ldb_daily_ldb_info) protected TextView mDailyLdbInfo;
    @BindView(R.id.ldb_daily_try_again) protected TextView mDailyTryAgain;
    @BindView(R.id.ldb_hourly_icon_hearts) protected ImageView mHourlyIconHearts;
    @BindView(R.id.ldb_hourly_rank) protected TextView mHourlyRank;
    @BindView(R.id.ldb_hourly_you_ranked) protected TextView mHourlyRankInfo;
    @BindView(R.id.ldb_hourly_reward_amount) protected TextView mHourlyRewardAmount;
    @BindView(R.id.ldb_hourly_ldb_info) protected TextView mHourlyLdbInfo;
    @BindView(R.id.ldb_hourly_try_again) protected TextView mHourlyTryAgain;
    @BindView(R.id.ldb_label_daily) protected TextView mDailyLabel;
    @BindView(R.id.ldb_label_weekly) protected TextView mWeeklyLabel;

    //to increment through animations
    private int mAnimDelay = 500;
    /**
     * Start delay for the next animation. It begins at 0 and animateView adds mAnimDelay (500)
     * after each call, so successive sections and totals start one step apart.
     */
    private int mAnimAccumulator = 0;
    /**
     * Length passed to each bubble animation; it is separate from the 500 step between views.
     */
    private int mAnimDuration = 125;

    /**
     * Dots for fireworks.
     */
    private static final int mMaxFireworksParticles = 100;
    private static final int mParticleTTL = 750;
    /**
     * Context the dialog was built with, used by ContextCompat to load the background drawable and
     * title colour.
     */
    private Context mCtx;

    /**
     * Gets each reward that is displayed as won, after it is tagged with its leaderboard type
     * string; it is created in the constructor before processRewards fills it.
     */
    private ArrayList<LeaderboardReward> mLeaderboardRewards;

    // Pop'd up winnings.
    private long mCoinsWon = 0;
    /**
     * Running totals that displayWinningsFor adds to, showTotalWinnings displays, and onClose adds
     * to the user's balances; nothing resets them.
     */
    private long mLoyaltyPointsWon = 0;


    /**
     * Event used to trigger the listening activity/fragment.
     */
    private InteractionListener mInteractionListener;

    /**
     * Callback run after the dialog is dismissed through the close button; the constructor accepts
     * null, and dismissDialog then skips it.
     */
    public interface InteractionListener{
        void onClose();
    }


    /**
     * Builds the complete results view immediately: every section's values, visibility and
     * staggered animations are set before the constructor returns, using LeaderboardsHelper's
     * rewards as they are at that moment.
     */
    public LeaderboardResultsDialog(Context context, InteractionListener interactionListener) {
        super(context);

        mCtx = context;
        mInteractionListener = interactionListener;
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_leaderboard_results);
        GenericDialog.setupDefaults(this);

        // bind runs after setContentView so the layout's views exist to be found; every bound
        // field is used only from here on.
        ButterKnife.bind(this);

        // Must exist before processRewards, because displayWinningsFor appends to it.
        mLeaderboardRewards = new ArrayList<>();

        // The drawable and colour IDs are resolved by name through PropertySwitcherHelper, so the
        // background and the shared title colour come from whatever resources those names map to.
        mLdbResultBgImage.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("ui_ldb_results_background")));
        mHourlyLabel.setTextColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColorResourceID("ldb_title_text")));
        mDailyLabel.setTextColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColorResourceID("ldb_title_text")));
        mWeeklyLabel.setTextColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColorResourceID("ldb_title_text")));
        mLdbYourWinnings.setTextColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColorResourceID("ldb_title_text")));
        mLdbCongrats.setTextColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColorResourceID("ldb_title_text")));
        mLdbTopped.setTextColor(ContextCompat.getColor(mCtx, PropertySwitcherHelper.GetColorResourceID("ldb_title_text")));

        // Must follow bind and the list creation, since it writes to bound views and to
        // mLeaderboardRewards.
        processRewards();

        App.getInstance().gameSound.playLdbResults();
    }

    /**
     * Close handler; the totals shown in the dialog are applied to the local balances here, not
     * when the rewards are first displayed.
     */
    @OnClick(R.id.close_button)
    protected void onClose() {
        // Clears the helper's flag that marks the reward popup as on screen.
        LeaderboardsHelper.getInstance().mLeaderboardRewardPopUpVisible = false;

        App.getInstance().gameSound.playClick();

        // Update our user's local state...
        UserState state = App.getInstance().bbeClient.getAppDataManager().getUserState();
        // With no stored user state, the balances are left as they are, but the helper's winnings
        // are still cleared and the dialog still closes.
        if ( state != null ) {
            // Example: a coin balance of 1000 with mCoinsWon 200 becomes 1200; the loyalty balance
            // gains mLoyaltyPointsWon in the same way, and the updated state is written back
            // through updateUserState.
            state.setCoinBalance(state.getCoinBalance() + mCoinsWon); // add in possible coins won to the balance.
            state.setLoyaltyBalance(state.getLoyaltyBalance() + mLoyaltyPointsWon);
            App.getInstance().bbeClient.getAppDataManager().updateUserState(state);
        }

        LeaderboardsHelper.getInstance().clearPlayerWinnings();
        LeaderboardsHelper.getInstance().refreshLeaderboardView();

        //Trigger the coin fountain
        View mCoinCountImageView = App.getInstance().getCurrentActivity().findViewById(R.id.lobby_coin_balance_icon);
        // The lobby coin icon from the current activity is sent as the event's view; findViewById
        // returns null when that activity has no view with this ID.
        EventBus.getDefault().post(new GenericEvent(mCoinCountImageView, GenericEvent.EventType.SHOW_COIN_FOUNTAIN));
        // Dismissal comes last, after the balances, the helper and the event have been handled.
        dismissDialog();
    }

    /**
     * Closes the dialog first, then tells the listener, so the listener runs with the dialog
     * already dismissed.
     */
    private void dismissDialog() {
        dismiss();
        if (mInteractionListener != null) {
            //Trigger the listener
            mInteractionListener.onClose();
        }
    }

    private void sendAnalytics() {
        try {
            HashMap<String, Object> parameters = new HashMap<>();
            for (LeaderboardReward reward: mLeaderboardRewards){
                parameters.put("rank",Integer.parseInt(reward.rank));
                parameters.put("type", reward.leaderboardType);
                long balance = App.getInstance().bbeClient.getAppDataManager().getUserState().getCoinBalance();
                if(reward.currency.contains("coins")){
                    long balanceBefore = balance - Long.parseLong(reward.amount);
                    parameters.put("coins", Long.parseLong(reward.amount));
                    parameters.put("balance_before",String.valueOf(balanceBefore));
                }
                if(App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay()!=null &&
                        App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().id!=null &&
                        App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider!=null){
                    parameters.put("game_id", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().id);
                    parameters.put("provider", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider);
                }
                AnalyticsHelper.getInstance().registerEventWithParameters("analytics_leaderboard_won", parameters);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Check for and process the awards individually.
     */
    private void processRewards(){
        // Visits every LeaderboardType, but only HOURLY, DAILY and WEEKLY have a case; any other
        // constant gets no section and adds nothing. Example: hourly coins and daily loyalty with
        // no weekly reward fill two sections and blank the weekly one.
        for (LeaderboardsHelper.LeaderboardType leaderboard: LeaderboardsHelper.LeaderboardType.values()){
            switch(leaderboard){
                case HOURLY:
                    //null means no reward for this particular leaderboard
                    if (LeaderboardsHelper.getInstance().getPlayerRewardFor(LeaderboardsHelper.LeaderboardType.HOURLY).amount != null){
                        setUpFor(leaderboard);
                        displayWinningsFor(leaderboard);

                    } else {
                        displayNoWinningsFor(leaderboard);
                    }
                    break;

                case DAILY:
                        //null means no reward for this particular leaderboard
                        if (LeaderboardsHelper.getInstance().getPlayerRewardFor(LeaderboardsHelper.LeaderboardType.DAILY).amount != null){
                            setUpFor(leaderboard);
                            displayWinningsFor(leaderboard);
                        } else {
                            displayNoWinningsFor(leaderboard);
                        }
                    break;

                case WEEKLY:
                    //null means no reward for this particular leaderboard
                    if (LeaderboardsHelper.getInstance().getPlayerRewardFor(LeaderboardsHelper.LeaderboardType.WEEKLY).amount != null){
                        setUpFor(leaderboard);
                        displayWinningsFor(leaderboard);
                    } else {
                        displayNoWinningsFor(leaderboard);
                    }
                    break;
            }
        }
        // Runs after the loop so both sums are complete and the totals animate after all sections;
        // with hourly and daily winnings, the sections start at 0 and 500 and the coin total at
        // 1000.
        showTotalWinnings();
    }

    /**
     * Set up each section for the leaderboard to process.
     * @param type - LDB type: hourly, daily, weekly
     */
    private void setUpFor(LeaderboardsHelper.LeaderboardType type){
        switch(type){
            case HOURLY:
                break;
            case DAILY:
                break;
            case WEEKLY:
                break;
        }
    }

    /**
     * Display the winnings for each leaderboard in the appropriate field in the results dialog.
     * @param type - LDB type: hourly, daily, weekly
     */
    private void displayWinningsFor(LeaderboardsHelper.LeaderboardType type){
        // Each case fetches that type's reward, records it, picks the coin or heart icon from its
        // currency, adds the amount to the matching total, then fills the amount, rank and
        // finish-date fields.
        switch (type){
            case HOURLY:
                LeaderboardReward hourlyReward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);
                // Tags the returned reward object itself with a lowercase type string before it
                // joins mLeaderboardRewards.
                hourlyReward.leaderboardType = "hourly";
                mLeaderboardRewards.add(hourlyReward);
                // Only the currencies coins and loyalty are matched; any other currency leaves
                // both icons as they are and adds to neither total, though the amount and rank are
                // still shown.
                if (hourlyReward.currency.equals("coins")){
                    mHourlyIconHearts.setVisibility(View.GONE);
                    mHourlyIconCoins.setVisibility(View.VISIBLE);

                    // The bubble animation uses the accumulator before animateView advances it, so
                    // the icon and the amount text in one section share the same start delay.
                    AnimationHelper.applyBubbleAnimation(mHourlyIconCoins, mAnimAccumulator, mAnimDuration);
                    fireworksOneShot(mAnimAccumulator, mHourlyIconCoins, true);

                    // will show after we are done enumerating.
                    mCoinsWon += Long.parseLong(hourlyReward.amount);

                } else if (hourlyReward.currency.equals("loyalty")) {
                    mHourlyIconHearts.setVisibility(View.VISIBLE);
                    fireworksOneShot(mAnimAccumulator, mHourlyIconHearts, false);
                    mHourlyIconCoins.setVisibility(View.GONE);

                    // will show after we are done enumerating.
                    mLoyaltyPointsWon += Long.parseLong(hourlyReward.amount);
                    AnimationHelper.applyBubbleAnimation(mHourlyIconHearts, mAnimAccumulator, mAnimDuration);
                }
                // Advances mAnimAccumulator by 500, which delays the next section's animations.
                animateView(mAnimAccumulator, hourlyReward.amount, mHourlyRewardAmount);
                // rank must be digits, because Integer.parseInt throws on anything else; the shown
                // text is the formatted number followed by the suffix from TimeDateHelper.
                mHourlyRank.setText(ConversionHelper.formatNumber(hourlyReward.rank) + TimeDateHelper.GetNumberSuffix(Integer.parseInt(hourlyReward.rank)));
                // The finish date is shown exactly as the reward string holds it.
                mHourlyLdbInfo.setText(hourlyReward.finishDate);
                break;


                // Same steps as the hourly case, applied to the daily views and totals.
                case DAILY:

                    LeaderboardReward dailyReward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);
                    dailyReward.leaderboardType = "daily";
                    mLeaderboardRewards.add(dailyReward);
                    if (dailyReward.currency.equals("coins")){
                        mDailyIconHearts.setVisibility(View.GONE);
                        mDailyIconCoins.setVisibility(View.VISIBLE);

                        fireworksOneShot(mAnimAccumulator, mDailyIconCoins, true);

                        // will show after we are done enumerating.
                        mCoinsWon += Long.parseLong(dailyReward.amount);
                        AnimationHelper.applyBubbleAnimation(mDailyIconCoins, mAnimAccumulator, mAnimDuration);
                    } else if (dailyReward.currency.equals("loyalty")) {
                        mDailyIconHearts.setVisibility(View.VISIBLE);
                        fireworksOneShot(mAnimAccumulator, mDailyIconHearts, false);
                        mDailyIconCoins.setVisibility(View.GONE);

                        // will show after we are done enumerating.
                        mLoyaltyPointsWon += Long.parseLong(dailyReward.amount);
                        AnimationHelper.applyBubbleAnimation(mDailyIconHearts, mAnimAccumulator, mAnimDuration);
                    }
                    animateView(mAnimAccumulator, dailyReward.amount, mDailyRewardAmount);
                    mDailyRank.setText(ConversionHelper.formatNumber(dailyReward.rank) + TimeDateHelper.GetNumberSuffix(Integer.parseInt(dailyReward.rank)));
                    mDailyLdbInfo.setText(dailyReward.finishDate);

                    break;

                // Same steps as the hourly case, applied to the weekly views and totals.
                case WEEKLY:

                    LeaderboardReward weeklyReward = LeaderboardsHelper.getInstance().getPlayerRewardFor(type);
                    weeklyReward.leaderboardType = "weekly";
                    mLeaderboardRewards.add(weeklyReward);
                    if (weeklyReward.currency.equals("coins")){
                        mWeeklyIconHearts.setVisibility(View.GONE);
                        mWeeklyIconCoins.setVisibility(View.VISIBLE);

                        fireworksOneShot(mAnimAccumulator, mWeeklyIconCoins, true);

                        // will show after we are done enumerating.
                        mCoinsWon += Long.parseLong(weeklyReward.amount);
                        AnimationHelper.applyBubbleAnimation(mWeeklyIconCoins, mAnimAccumulator, mAnimDuration);
                    } else if (weeklyReward.currency.equals("loyalty")) {
                        mWeeklyIconHearts.setVisibility(View.VISIBLE);
                        fireworksOneShot(mAnimAccumulator, mWeeklyIconHearts, false);
                        mWeeklyIconCoins.setVisibility(View.GONE);

                        // will show after we are done enumerating.
                        mLoyaltyPointsWon += Long.parseLong(weeklyReward.amount);
                        AnimationHelper.applyBubbleAnimation(mWeeklyIconHearts, mAnimAccumulator, mAnimDuration);
                    }
                    animateView(mAnimAccumulator, weeklyReward.amount, mWeeklyRewardAmount);
                    mWeeklyRank.setText(ConversionHelper.formatNumber(weeklyReward.rank) + TimeDateHelper.GetNumberSuffix(Integer.parseInt(weeklyReward.rank)));
                    mWeeklyLdbInfo.setText(weeklyReward.finishDate);

                    break;
            }
    }

    /**
     * For leaderboards without winnings for the player.
     * @param type - LDB type: hourly, daily, weekly
     */
    private void displayNoWinningsFor(LeaderboardsHelper.LeaderboardType type){
        // Uses INVISIBLE rather than GONE so an empty section keeps its space, and the three
        // sections stay aligned in the layout.
        switch(type){
                case HOURLY:
                    mHourlyIconCoins.setVisibility(View.INVISIBLE);
                    mHourlyIconHearts.setVisibility(View.INVISIBLE);
                    mHourlyRank.setVisibility(View.INVISIBLE);
                    mHourlyRewardAmount.setVisibility(View.INVISIBLE);
                    mHourlyRankInfo.setVisibility(View.INVISIBLE);
                    mHourlyLdbInfo.setVisibility(View.INVISIBLE);
                    break;

                case DAILY:
                    mDailyIconCoins.setVisibility(View.INVISIBLE);
                    mDailyIconHearts.setVisibility(View.INVISIBLE);
                    mDailyRank.setVisibility(View.INVISIBLE);
                    mDailyRewardAmount.setVisibility(View.INVISIBLE);
                    mDailyRankInfo.setVisibility(View.INVISIBLE);
                    mDailyLdbInfo.setVisibility(View.INVISIBLE);
                    break;

                case WEEKLY:
                    mWeeklyIconCoins.setVisibility(View.INVISIBLE);
                    mWeeklyIconHearts.setVisibility(View.INVISIBLE);
                    mWeeklyRank.setVisibility(View.INVISIBLE);
                    mWeeklyRewardAmount.setVisibility(View.INVISIBLE);
                    mWeeklyRankInfo.setVisibility(View.INVISIBLE);
                    mWeeklyLdbInfo.setVisibility(View.INVISIBLE);
                    break;

        }
    }

    /**
     * Hide the leaderboard info field
     * @param type - LDB type: hourly, daily, weekly
     */
    private void displayNoResults(LeaderboardsHelper.LeaderboardType type) {
        switch(type) {
            case HOURLY:
                mHourlyLdbInfo.setVisibility(View.INVISIBLE);

                break;
            case DAILY:
                mDailyLdbInfo.setVisibility(View.INVISIBLE);

                break;
            case WEEKLY:
                mWeeklyLdbInfo.setVisibility(View.INVISIBLE);

                break;
        }
    }

    /**
     * Special case to show the totals if there were any.
     * Effectively sets up and displays the total winnings field in the dialog.
     */
    private void showTotalWinnings(){
        // Each total is shown only when it is above 0; otherwise its icon and text are GONE and
        // take no space.
        if (mCoinsWon > 0){
            mCoinsWonImage.setVisibility(View.VISIBLE);
            AnimationHelper.applyBubbleAnimation(mCoinsWonImage, mAnimAccumulator, mAnimDuration);
            fireworksOneShot(mAnimAccumulator, mCoinsWonImage, true);


            mCoinsWonText.setVisibility(View.VISIBLE);
            animateView(mAnimAccumulator, Long.toString(mCoinsWon), mCoinsWonText);
        } else {
            mCoinsWonImage.setVisibility(View.GONE);
            mCoinsWonText.setVisibility(View.GONE);
        }

        // Starts after the coin total, because the animateView call for coins has already advanced
        // the accumulator by 500.
        if(mLoyaltyPointsWon > 0 ){
            mLoyaltyWonIcon.setVisibility(View.VISIBLE);
            AnimationHelper.applyBubbleAnimation(mLoyaltyWonIcon, mAnimAccumulator, mAnimDuration);
            fireworksOneShot(mAnimAccumulator, mLoyaltyWonIcon, true);

            mLoyaltyWonText.setVisibility(View.VISIBLE);
            animateView(mAnimAccumulator, Long.toString(mLoyaltyPointsWon), mLoyaltyWonText);
        } else {
            mLoyaltyWonText.setVisibility(View.GONE);
            mLoyaltyWonIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Animates the text of a label, falling back to setting it directly on failure,
     * and advances the animation delay for the next view.
     * @param delay - time before it can be animated
     * @param value - value to set the text to
     * @param label - the view to set the text of
     */
    private void animateView(long delay, String value, TextView label) {
        // Hands the value to AnimationHelper with the given start delay; if that call throws, the
        // catch writes the same value to the label directly, so the number is still shown.
        try {
            AnimationHelper.animateDailyBonusText(delay, value, label, null);
        } catch (Exception e) {
            // The failure is only logged at debug level and does not stop the dialog from being
            // built.
            Log.d("Foxwoods", "Leaderboard error: " + e.toString());
            label.setText(value);
        }
        // Advances the delay even when the animation fails, so later views keep the same 500 step.
        mAnimAccumulator+=mAnimDelay;
    }

    private void fireworksOneShot(long delay, View item, boolean isCoins){
    }
}
