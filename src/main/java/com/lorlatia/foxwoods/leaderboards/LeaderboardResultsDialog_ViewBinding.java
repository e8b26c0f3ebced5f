/*
 * Connects LeaderboardResultsDialog's annotated fields to the views in its layout and wires the
 * collect button to onClose. The constructor looks each view up under the given root and assigns
 * it to the dialog's field. It keeps the button so that unbind can later remove its listener, and
 * unbind also nulls every bound field. unbind may be called only once.
 */
package com.lorlatia.foxwoods.leaderboards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;

/**
 * Holds the dialog only while bound; unbind sets target to null, and that null is how a second
 * unbind is detected.
 */
public class LeaderboardResultsDialog_ViewBinding implements Unbinder {
  private LeaderboardResultsDialog target;

  private View collectButtonView;

  /**
   * Uses the dialog window's decor view as the root, so the dialog's setContentView must already
   * have run. The dialog's constructor calls it before ButterKnife.bind.
   */
  public LeaderboardResultsDialog_ViewBinding(LeaderboardResultsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeaderboardResultsDialog_ViewBinding(final LeaderboardResultsDialog target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type;
    // the quoted field name is used only in that error message. A layout change that drops or
    // retypes one of these ids therefore fails at bind time rather than later.
    target.mHourlyIconCoins = Utils.findRequiredViewAsType(view, R.id.ldb_hourly_icon_coins, "field 'mHourlyIconCoins'", ImageView.class);
    target.mHourlyIconHearts = Utils.findRequiredViewAsType(view, R.id.ldb_hourly_icon_hearts, "field 'mHourlyIconHearts'", ImageView.class);
    target.mHourlyLdbInfo = Utils.findRequiredViewAsType(view, R.id.ldb_hourly_ldb_info, "field 'mHourlyLdbInfo'", TextView.class);
    target.mHourlyRank = Utils.findRequiredViewAsType(view, R.id.ldb_hourly_rank, "field 'mHourlyRank'", TextView.class);
    target.mHourlyRankInfo = Utils.findRequiredViewAsType(view, R.id.ldb_hourly_rank_info, "field 'mHourlyRankInfo'", LinearLayout.class);
    target.mHourlyRewardAmount = Utils.findRequiredViewAsType(view, R.id.ldb_hourly_reward_amount, "field 'mHourlyRewardAmount'", TextView.class);
    target.mHourlyRewardInfo = Utils.findRequiredViewAsType(view, R.id.ldb_hourly_reward_info, "field 'mHourlyRewardInfo'", LinearLayout.class);
    target.mHourlyTryAgain = Utils.findRequiredViewAsType(view, R.id.ldb_hourly_try_again, "field 'mHourlyTryAgain'", TextView.class);
    target.mDailyIconCoins = Utils.findRequiredViewAsType(view, R.id.ldb_daily_icon_coins, "field 'mDailyIconCoins'", ImageView.class);
    target.mDailyIconHearts = Utils.findRequiredViewAsType(view, R.id.ldb_daily_icon_hearts, "field 'mDailyIconHearts'", ImageView.class);
    target.mDailyLdbInfo = Utils.findRequiredViewAsType(view, R.id.ldb_daily_ldb_info, "field 'mDailyLdbInfo'", TextView.class);
    target.mDailyRank = Utils.findRequiredViewAsType(view, R.id.ldb_daily_rank, "field 'mDailyRank'", TextView.class);
    target.mDailyRankInfo = Utils.findRequiredViewAsType(view, R.id.ldb_daily_rank_info, "field 'mDailyRankInfo'", LinearLayout.class);
    target.mDailyRewardAmount = Utils.findRequiredViewAsType(view, R.id.ldb_daily_reward_amount, "field 'mDailyRewardAmount'", TextView.class);
    target.mDailyRewardInfo = Utils.findRequiredViewAsType(view, R.id.ldb_daily_reward_info, "field 'mDailyRewardInfo'", LinearLayout.class);
    target.mDailyTryAgain = Utils.findRequiredViewAsType(view, R.id.ldb_daily_try_again, "field 'mDailyTryAgain'", TextView.class);
    target.mWeeklyIconCoins = Utils.findRequiredViewAsType(view, R.id.ldb_weekly_icon_coins, "field 'mWeeklyIconCoins'", ImageView.class);
    target.mWeeklyIconHearts = Utils.findRequiredViewAsType(view, R.id.ldb_weekly_icon_hearts, "field 'mWeeklyIconHearts'", ImageView.class);
    target.mWeeklyLdbInfo = Utils.findRequiredViewAsType(view, R.id.ldb_weekly_ldb_info, "field 'mWeeklyLdbInfo'", TextView.class);
    target.mWeeklyRank = Utils.findRequiredViewAsType(view, R.id.ldb_weekly_rank, "field 'mWeeklyRank'", TextView.class);
    target.mWeeklyRankInfo = Utils.findRequiredViewAsType(view, R.id.ldb_weekly_rank_info, "field 'mWeeklyRankInfo'", LinearLayout.class);
    target.mWeeklyRewardAmount = Utils.findRequiredViewAsType(view, R.id.ldb_weekly_reward_amount, "field 'mWeeklyRewardAmount'", TextView.class);
    target.mWeeklyRewardInfo = Utils.findRequiredViewAsType(view, R.id.ldb_weekly_reward_info, "field 'mWeeklyRewardInfo'", LinearLayout.class);
    target.mWeeklyTryAgain = Utils.findRequiredViewAsType(view, R.id.ldb_weekly_try_again, "field 'mWeeklyTryAgain'", TextView.class);
    target.mCoinsWonImage = Utils.findRequiredViewAsType(view, R.id.ldb_coin_icon, "field 'mCoinsWonImage'", ImageView.class);
    target.mCoinsWonText = Utils.findRequiredViewAsType(view, R.id.ldb_total_coin_winnings, "field 'mCoinsWonText'", TextView.class);
    target.mLoyaltyWonIcon = Utils.findRequiredViewAsType(view, R.id.ldb_loyalty_summary_icon, "field 'mLoyaltyWonIcon'", ImageView.class);
    target.mLoyaltyWonText = Utils.findRequiredViewAsType(view, R.id.ldb_loyalty_summary_text, "field 'mLoyaltyWonText'", TextView.class);
    // The view parameter is reused for the collect button. Only this view receives a listener, so
    // it is stored for unbind.
    view = Utils.findRequiredView(view, R.id.leaderboards_results_collect_button, "method 'onClose'");
    collectButtonView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession. A fast double
    // tap therefore does not run onClose, and credit the winnings, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  /**
   * After unbind, the dialog's view fields are null, so its methods that touch them must not run
   * again.
   */
  @Override
  public void unbind() {
    LeaderboardResultsDialog target = this.target;
    // The target is cleared before the fields, so a second call finds null and throws instead of
    // touching the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHourlyIconCoins = null;
    target.mHourlyIconHearts = null;
    target.mHourlyLdbInfo = null;
    target.mHourlyRank = null;
    target.mHourlyRankInfo = null;
    target.mHourlyRewardAmount = null;
    target.mHourlyRewardInfo = null;
    target.mHourlyTryAgain = null;
    target.mDailyIconCoins = null;
    target.mDailyIconHearts = null;
    target.mDailyLdbInfo = null;
    target.mDailyRank = null;
    target.mDailyRankInfo = null;
    target.mDailyRewardAmount = null;
    target.mDailyRewardInfo = null;
    target.mDailyTryAgain = null;
    target.mWeeklyIconCoins = null;
    target.mWeeklyIconHearts = null;
    target.mWeeklyLdbInfo = null;
    target.mWeeklyRank = null;
    target.mWeeklyRankInfo = null;
    target.mWeeklyRewardAmount = null;
    target.mWeeklyRewardInfo = null;
    target.mWeeklyTryAgain = null;
    target.mCoinsWonImage = null;
    target.mCoinsWonText = null;
    target.mLoyaltyWonIcon = null;
    target.mLoyaltyWonText = null;

    // Removing the listener stops later taps from calling onClose on a dialog whose fields are now
    // null.
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;
  }
}
