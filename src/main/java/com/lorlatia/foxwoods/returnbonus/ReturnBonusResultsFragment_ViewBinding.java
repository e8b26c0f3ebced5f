/*
 * Binds the results fragment to its layout in the ButterKnife style. The constructor looks up each
 * required view by id, casts it into the fragment field, and registers a debouncing click listener
 * on daily_bonus_layout that calls onContinue. unbind nulls those fields, detaches the listener
 * and can be called only once.
 */
package com.lorlatia.foxwoods.returnbonus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;

public class ReturnBonusResultsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the bindings as already cleared.
   */
  private ReturnBonusResultsFragment target;

  /**
   * Keeps the clicked view so that unbind can remove its listener.
   */
  private View view2131296547;

  public ReturnBonusResultsFragment_ViewBinding(final ReturnBonusResultsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is of a different
    // type. The string names the field in that error.
    target.mSpunBonusValue = Utils.findRequiredViewAsType(source, R.id.daily_bonus_spun_value, "field 'mSpunBonusValue'", TextView.class);
    target.mStreakBonusValue = Utils.findRequiredViewAsType(source, R.id.daily_bonus_daily_streak_bonus_value, "field 'mStreakBonusValue'", TextView.class);
    target.mLevelBonusValue = Utils.findRequiredViewAsType(source, R.id.daily_bonus_daily_level_bonus_value, "field 'mLevelBonusValue'", TextView.class);
    target.mLevelBonusCurrency = Utils.findRequiredViewAsType(source, R.id.gtp_daily_bonus_level_bonus_currency, "field 'mLevelBonusCurrency'", TextView.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.daily_bonus_level, "field 'mLevel'", TextView.class);
    target.mStreakDays = Utils.findRequiredViewAsType(source, R.id.daily_bonus_streak_day, "field 'mStreakDays'", TextView.class);
    target.mTotalCoinWinnings = Utils.findRequiredViewAsType(source, R.id.daily_bonus_total_coin_winnings, "field 'mTotalCoinWinnings'", TextView.class);
    target.mBonusSpunCurrency = Utils.findRequiredViewAsType(source, R.id.daily_bonus_spun_currency, "field 'mBonusSpunCurrency'", TextView.class);
    target.mBonusSpunCoinIcon = Utils.findRequiredViewAsType(source, R.id.daily_bonus_coin_reward_icon, "field 'mBonusSpunCoinIcon'", ImageView.class);
    target.mBonusSpunLoyaltyIcon = Utils.findRequiredViewAsType(source, R.id.daily_bonus_loyalty_reward_icon, "field 'mBonusSpunLoyaltyIcon'", ImageView.class);
    target.mStreakProgressLayout = Utils.findRequiredViewAsType(source, R.id.daily_bonus_streak_checkbox_layout, "field 'mStreakProgressLayout'", TableRow.class);
    target.mReturnForXDaysText = Utils.findRequiredViewAsType(source, R.id.daily_bonus_return_x_days_text, "field 'mReturnForXDaysText'", TextView.class);
    target.mReturnForXDaysTextQty = Utils.findRequiredViewAsType(source, R.id.daily_bonus_return_x_days_text_qty, "field 'mReturnForXDaysTextQty'", TextView.class);
    target.mStreakCurrency = Utils.findRequiredViewAsType(source, R.id.gtp_daily_bonus_streak_currency, "field 'mStreakCurrency'", TextView.class);
    target.mSpunLayout = Utils.findRequiredViewAsType(source, R.id.daily_bonus_spin_reward_frame, "field 'mSpunLayout'", FrameLayout.class);
    target.mStreakLayout = Utils.findRequiredViewAsType(source, R.id.daily_bonus_daily_streak_frame, "field 'mStreakLayout'", FrameLayout.class);
    target.mLevelLayout = Utils.findRequiredViewAsType(source, R.id.daily_bonus_level_frame, "field 'mLevelLayout'", FrameLayout.class);
    target.mBonusLoyaltySummaryIcon = Utils.findRequiredViewAsType(source, R.id.daily_bonus_loyalty_reward_summary_icon, "field 'mBonusLoyaltySummaryIcon'", ImageView.class);
    target.mBonusLoyaltySummaryText = Utils.findRequiredViewAsType(source, R.id.daily_bonus_loyalty_reward_summary_text, "field 'mBonusLoyaltySummaryText'", TextView.class);
    // daily_bonus_layout carries the only click binding, and it routes taps to onContinue.
    view = Utils.findRequiredView(source, R.id.daily_bonus_layout, "method 'onContinue'");
    view2131296547 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers onContinue
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    ReturnBonusResultsFragment target = this.target;
    // A second call to unbind throws instead of silently re-clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that any later unbind hits the exception above.
    this.target = null;

    target.mSpunBonusValue = null;
    target.mStreakBonusValue = null;
    target.mLevelBonusValue = null;
    target.mLevelBonusCurrency = null;
    target.mLevel = null;
    target.mStreakDays = null;
    target.mTotalCoinWinnings = null;
    target.mBonusSpunCurrency = null;
    target.mBonusSpunCoinIcon = null;
    target.mBonusSpunLoyaltyIcon = null;
    target.mStreakProgressLayout = null;
    target.mReturnForXDaysText = null;
    target.mReturnForXDaysTextQty = null;
    target.mStreakCurrency = null;
    target.mSpunLayout = null;
    target.mStreakLayout = null;
    target.mLevelLayout = null;
    target.mBonusLoyaltySummaryIcon = null;
    target.mBonusLoyaltySummaryText = null;

    // Detaching the listener stops the view from calling back into the fragment after unbind.
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
  }
}
