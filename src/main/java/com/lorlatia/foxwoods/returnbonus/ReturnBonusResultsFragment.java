/*
 * Shows the outcome of a return bonus and lets the user tap through once the results have played
 * out. When the view is created, it binds the views and reads the DailyBonus from App's data
 * manager. It then fills in the spin, streak and level values and computes a coin total. Every
 * visual step is placed on one timeline: the values appear at 0, 1000 and 2000 ms, streak box i at
 * 3000 + 500·i ms, and the total at 4000 + 500·streakDays ms. Handler posts carry the delayed
 * visibility changes, pops and fireworks. Taps reach the activity's ReturnBonusNavigationInterface
 * only after the total animation ends, or after the non-animated fallback runs.
 */
package com.lorlatia.foxwoods.returnbonus;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.DailyBonusSpinItem;
import com.lorlatia.gtp.common.models.LoginStreakReward;
import com.lorlatia.gtp.common.util.AnimationHelper;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.returnbonus.ReturnBonusNavigationInterface;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;

/**
 * Fragment that displays results of the return bonus, including animation and fireworks
 */

public class ReturnBonusResultsFragment extends Fragment {

    @BindView(R.id.daily_bonus_spun_value)
    protected TextView mSpunBonusValue;
    @BindView(R.id.daily_bonus_daily_streak_bonus_value)
    protected TextView mStreakBonusValue;
    @BindView(R.id.daily_bonus_daily_level_bonus_value)
    protected TextView mLevelBonusValue;
    @BindView(R.id.gtp_daily_bonus_level_bonus_currency)
    protected TextView mLevelBonusCurrency;
    @BindView(R.id.daily_bonus_level)
    protected TextView mLevel;
    @BindView(R.id.daily_bonus_streak_day)
    protected TextView mStreakDays;
    @BindView(R.id.daily_bonus_total_coin_winnings)
    protected TextView mTotalCoinWinnings;
    @BindView(R.id.daily_bonus_spun_currency)
    protected TextView mBonusSpunCurrency;
    @BindView(R.id.daily_bonus_coin_reward_icon)
    protected ImageView mBonusSpunCoinIcon;
    @BindView(R.id.daily_bonus_loyalty_reward_icon)
    protected ImageView mBonusSpunLoyaltyIcon;
    @BindView(R.id.daily_bonus_streak_checkbox_layout)
    protected TableRow mStreakProgressLayout;
    @BindView(R.id.daily_bonus_return_x_days_text)
    protected TextView mReturnForXDaysText;
    @BindView(R.id.daily_bonus_return_x_days_text_qty)
    protected TextView mReturnForXDaysTextQty;
    @BindView(R.id.gtp_daily_bonus_streak_currency)
    TextView mStreakCurrency;
    @BindView(R.id.daily_bonus_spin_reward_frame)
    protected FrameLayout mSpunLayout;
    @BindView(R.id.daily_bonus_daily_streak_frame)
    protected FrameLayout mStreakLayout;
    @BindView(R.id.daily_bonus_level_frame)
    protected FrameLayout mLevelLayout;
    @BindView(R.id.daily_bonus_loyalty_reward_summary_icon)
    protected ImageView mBonusLoyaltySummaryIcon;
    @BindView(R.id.daily_bonus_loyalty_reward_summary_text)
    protected TextView mBonusLoyaltySummaryText;

    /**
     * Number of streak boxes drawn. It is also the streak length at which the streak reward is
     * added to the total and the fireworks play.
     */
    private final int CONSECUTIVE_DAYS_TO_BONUS = 10;

    /**
     * Duration handed to the bubble animations of the three value frames.
     */
    private long mPopAnimDuration = 250;
    /**
     * Gate for onContinue. Each onCreateView resets it to false, and only the total-animation end
     * or the catch fallback sets it to true.
     */
    private boolean mEnableTapToContinue;

    private Context mCtx;
    private ReturnBonusNavigationInterface mNavigation;

    public ReturnBonusResultsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cast to the navigation interface here. A host that does not
        // implement it makes this throw ClassCastException, and onContinue relies on the
        // reference.
        mNavigation = (ReturnBonusNavigationInterface)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reset so that a recreated view can't be dismissed before its own animations finish.
        mEnableTapToContinue = false;

        mCtx = getActivity();
        View v = inflater.inflate(R.layout.fragment_return_bonus_results, container, false);

        // Binding must come before getDailyBonus, which writes into every bound view.
        ButterKnife.bind(this, v);

        getDailyBonus();

        return v;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    //region View Sources


    @OnClick(R.id.daily_bonus_layout)

    public void onContinue() {
        // Taps that arrive before the total has finished counting are ignored.
        if(mEnableTapToContinue) {
            mNavigation.onSpinResultsComplete();
        }
    }


    //endregion

    private void getDailyBonus() {

        // With no bonus, the views keep their layout state and mEnableTapToContinue stays false,
        // so a tap never navigates on.
        DailyBonus dailyBonus = App.getInstance().bbeClient.getAppDataManager().getDailyBonus();
        if (dailyBonus == null) {
            return;
        }

        String bonusSpunValue = "";
        boolean multiDayBonusReturn = false;
        int levelForStreak = 0;
        long totalWinnings = 0;
        int streakRewardQuantity = 0;
        String streakRewardCurrency = "";
        int spinValue = 0;

        // The won item is looked up in spinItems using itemWon.
        DailyBonusSpinItem spinResult = dailyBonus.spinItems.get(dailyBonus.itemWon);

        // Only the loyalty case sets spinValue. Later, spinValue > 0 therefore means a loyalty
        // spin with a positive value, and any other type leaves spinValue at 0 and the icons as
        // laid out.
        switch(spinResult.type) {
            case "coins":
                mBonusSpunCoinIcon.setVisibility(View.VISIBLE);
                mBonusSpunLoyaltyIcon.setVisibility(View.INVISIBLE);
                break;
            case "loyalty":
                mBonusSpunCoinIcon.setVisibility(View.INVISIBLE);
                mBonusSpunLoyaltyIcon.setVisibility(View.VISIBLE);
                mBonusSpunCurrency.setText("POINTS");
                mBonusLoyaltySummaryIcon.setVisibility(View.VISIBLE);
                mBonusLoyaltySummaryText.setVisibility(View.VISIBLE);
                spinValue = spinResult.value;
                break;
        }

        bonusSpunValue = String.valueOf(spinResult.value);
        // levelForStreak is loginStreakDays, so mLevel and mStreakDays show the same number.
        levelForStreak = dailyBonus.loginStreakDays;
        streakRewardQuantity = dailyBonus.loginStreakReward.amount;
        streakRewardCurrency = dailyBonus.loginStreakReward.currency;

        mLevel.setText(String.valueOf(levelForStreak));
        mStreakDays.setText(String.valueOf(dailyBonus.loginStreakDays));
        // For example, 10 streak days gives true and 9 gives false.
        multiDayBonusReturn = dailyBonus.loginStreakDays >= CONSECUTIVE_DAYS_TO_BONUS;

        // the streak reward only counts towards the total once the streak is complete
        int streakReward = multiDayBonusReturn ? streakRewardQuantity : 0;

        // Loyalty points stay out of the coin total. With streak reward 0, streak bonus 50 and
        // level bonus "200", a 30-point loyalty spin gives 250 and a 30-coin spin gives 280.
        // levelBonusValue has its formatting removed before Integer.parseInt, since this runs
        // outside the try.
        if(spinValue > 0) {
            totalWinnings = streakReward + (dailyBonus.loginStreakBonusValue + Integer.parseInt(ConversionHelper.removeFormatting(dailyBonus.levelBonusValue)));

        } else {
            // Coin spins and other types take this branch, and so does a loyalty spin whose value
            // is 0 or less.
            totalWinnings = streakReward + (spinResult.value + dailyBonus.loginStreakBonusValue + Integer.parseInt(ConversionHelper.removeFormatting(dailyBonus.levelBonusValue)));
        }

        // If any animation helper throws, the catch block writes the final values directly, plays
        // the chime and enables tapping, so the screen can still be left.
        try {
            // The spin value counts up at 0 ms, the streak bonus at 1000 ms and the level bonus at
            // 2000 ms, each with its frame popping at the same moment.
            AnimationHelper.animateDailyBonusText(0, bonusSpunValue, mSpunBonusValue, null);
            AnimationHelper.applyBubbleAnimation(mSpunLayout, 0, mPopAnimDuration);

            AnimationHelper.animateDailyBonusText(1000, String.valueOf(dailyBonus.loginStreakBonusValue), mStreakBonusValue, null);
            AnimationHelper.applyBubbleAnimation(mStreakLayout, 1000, mPopAnimDuration);

            AnimationHelper.animateDailyBonusText(2000, ConversionHelper.removeFormatting(dailyBonus.levelBonusValue), mLevelBonusValue, null);
            AnimationHelper.applyBubbleAnimation(mLevelLayout, 2000, mPopAnimDuration);

            int pylonAnimDelay = 4000;
            int incrementDelay = 500;
            // The total waits for the streak boxes. With 5 streak days it starts at 4000 + 5·500 =
            // 6500 ms, after the last filled box (i = 4) appears at 3000 + 4·500 = 5000 ms.
            long totalAnimationDelay = pylonAnimDelay + (dailyBonus.loginStreakDays * incrementDelay);

            AnimationHelper.animateDailyBonusText(totalAnimationDelay, String.valueOf(totalWinnings), mTotalCoinWinnings, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The chime plays even if the fragment has since been detached, but tapping is
                    // enabled only while it is still added.
                    App.getInstance().gameSound.playBonusChime();
                    if(isAdded()) {
                        mEnableTapToContinue = true;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            // For a loyalty spin, the points summary counts up at the same moment as the coin
            // total.
            if(spinValue > 0) {
                AnimationHelper.animateDailyBonusText(totalAnimationDelay, String.valueOf(spinValue), mBonusLoyaltySummaryText, null);
            }

        } catch (Exception e) {
            // Fallback without animation: the spin value and level string are shown as they are,
            // while the streak bonus and total go through formatNumber.
            mSpunBonusValue.setText(bonusSpunValue);
            mStreakBonusValue.setText(ConversionHelper.formatNumber(dailyBonus.loginStreakBonusValue));
            mLevelBonusValue.setText(dailyBonus.levelBonusValue);
            mTotalCoinWinnings.setText(ConversionHelper.formatNumber(totalWinnings));

            App.getInstance().gameSound.playBonusChime();
            mEnableTapToContinue = true;

        }

        String currency = "";

        // A quantity of exactly 1 takes the singular; any other value, 0 included, takes the
        // plural. An unrecognised currency falls back to the generic word.
        if(streakRewardCurrency.equals(LoginStreakReward.TYPE_LOYALTY)) {
            currency = streakRewardQuantity != 1 ? "reward points" : "reward point";
        } else if(streakRewardCurrency.equals(LoginStreakReward.TYPE_COINS)) {
            currency = streakRewardQuantity != 1 ? "coins" : "coin";
        } else {
            currency = streakRewardQuantity != 1 ? "rewards" : "reward";
        }

        // Both string resources are format strings filled with String.format. The first takes the
        // day count and the second takes the formatted quantity and the currency word.
        mReturnForXDaysText.setText(String.format(getString(R.string.return_x_days_in_a_row_to_get_reward), String.valueOf(CONSECUTIVE_DAYS_TO_BONUS)));
        mReturnForXDaysTextQty.setText(String.format(getString(R.string.return_x_days_in_a_row_to_get_reward_qty), ConversionHelper.formatNumber(streakRewardQuantity), currency));
        // The streak label is the same currency word in upper case, for example "REWARD POINTS".
        mStreakCurrency.setText(currency.toUpperCase());

        //populate the dots....
        //clean up the table so there are not empty views clogging everything up.
        mStreakProgressLayout.removeAllViews();

        // Box i stands for day i + 1 and is revealed at 3000 + 500·i ms, so 3000 ms for i = 0 and
        // 7500 ms for i = 9.
        for (int i = 0; i < CONSECUTIVE_DAYS_TO_BONUS; i++) {
            View streakDay = View.inflate(getActivity(), R.layout.view_streak_checkbox, null);
            mStreakProgressLayout.addView(streakDay);

            int initialAnimDelay = 3000;
            int increment = 500;

            long totalDelay = initialAnimDelay + (increment * i);

            // if number less than day count, show a checked box
            // if number == which day we're on, show the current day
            // else show an empty day box
            if (i < dailyBonus.loginStreakDays) {
                // if this is the day we're on, show the box highlighted
                if (i == dailyBonus.loginStreakDays - 1) {
                    // The current day swaps its unchecked image for the highlighted one. For
                    // example, with 3 streak days, i = 2 is highlighted and i = 0 and 1 get
                    // checkmarks.
                    showViewAfterDelay(streakDay.findViewById(R.id.ui_daily_bonus_unchecked_image), totalDelay, false);
                    showViewAfterDelay(streakDay.findViewById(R.id.ui_daily_bonus_highlighted_image), totalDelay, true);
                    streakDay.findViewById(R.id.streak_checkbox_checkmark).setVisibility(View.GONE);
                } else {
                    showViewAfterDelay(streakDay.findViewById(R.id.streak_checkbox_checkmark), totalDelay, true);
                    showViewAfterDelay(streakDay.findViewById(R.id.ui_daily_bonus_unchecked_image), totalDelay, false);

                }
                // Even with a 0 delay this goes through the Handler, so the box becomes visible on
                // a later message rather than during this loop.
                showViewAfterDelay(streakDay, 0, true);
                showViewAfterDelay(streakDay.findViewById(R.id.streak_day_number), totalDelay, false);
                // Passes a 100 ms pop duration, not the 250 ms field value.
                schedulePopAnimation(streakDay, totalDelay, 100);

            } else {
                // otherwise show the number
                // but do it with a little bit of flare
                streakDay.findViewById(R.id.ui_daily_bonus_unchecked_image).setVisibility(View.VISIBLE);
                // Days not yet reached show their number at the box's delay, while the number text
                // itself is set right away.
                showViewAfterDelay(streakDay.findViewById(R.id.streak_day_number), totalDelay, true);
                ((TextView) streakDay.findViewById(R.id.streak_day_number)).setText(Integer.toString(i + 1));
            }

            // The fireworks share the last box's delay of 7500 ms and fire only when the streak is
            // complete.
            if (i == CONSECUTIVE_DAYS_TO_BONUS - 1) {
                if (multiDayBonusReturn) {
                    fireworksForStreak(totalDelay);
                }
            }
        }

    }

    //FIREWORKS
    private static final int mMaxFireworksParticles = 100;
    private static final int mParticleTTL = 750;

    private void fireworksForStreak(long totalDelay) {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after the fragment has left its activity, and then
                // it does nothing.
                if (getActivity() == null) {
                    return;
                }
                // Coin-drawable particles: up to 100, each living 750 ms. The AlphaModifier fades
                // each one from 255 to 0 over that lifetime.
                ParticleSystem ps = new ParticleSystem(getActivity(), mMaxFireworksParticles, R.drawable.ui_leaderboard_icon_coin, mParticleTTL)
                        .setSpeedRange(0.1f, 0.25f)
                        .setRotationSpeedRange(90, 180)
                        .setInitialRotationRange(0, 360)
                        .addModifier(new AlphaModifier(255, 0, 0, mParticleTTL))
                        .setAcceleration(0.00013f, 90);

                // oneShot emits the particles in one burst from the reward-quantity text.
                ps.oneShot(mReturnForXDaysTextQty, mMaxFireworksParticles);
            }
        }, totalDelay);
    }


    /**
     * Uses a new Handler bound to the calling thread's looper, so the visibility change runs on
     * that thread after totalDelay. INVISIBLE, unlike GONE, keeps the view's space in the layout.
     */
    private void showViewAfterDelay(final View view, final long totalDelay, final boolean show) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }, totalDelay);
    }

    /**
     * The mPopAnimDuration parameter shadows the field, and the only caller passes 100.
     */
    private void schedulePopAnimation(final View mStreakDayLayout, final long totalDelay, final long mPopAnimDuration) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.applyBubbleAnimation(mStreakDayLayout, 0, mPopAnimDuration);
            }
        }, totalDelay);
    }
}
