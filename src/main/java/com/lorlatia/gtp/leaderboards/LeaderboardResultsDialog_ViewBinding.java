/*
 * Binds the views of a LeaderboardResultsDialog's layout to the dialog's fields and connects the
 * collect button to the dialog's onClose, then undoes both in unbind. The one-argument constructor
 * uses the dialog window's decor view as the root; the two-argument constructor does the lookups;
 * unbind clears every field and the click listener. Bind and unbind are meant to pair: a second
 * unbind finds target already null and throws IllegalStateException.
 */
package com.lorlatia.gtp.leaderboards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class LeaderboardResultsDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled; it is set to null in unbind, and that null is how a
   * repeated unbind is detected.
   */
  private LeaderboardResultsDialog target;

  /**
   * Keeps the collect button so unbind can remove the click listener that the constructor
   * attached.
   */
  private View view2131296622;

  /**
   * Looks views up from the dialog window's decor view, so the dialog's content view must already
   * be set or the required lookups below fail.
   */
  public LeaderboardResultsDialog_ViewBinding(LeaderboardResultsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeaderboardResultsDialog_ViewBinding(final LeaderboardResultsDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup requires a view with that id and type under source; ButterKnife throws when one
    // is missing, and the quoted field name goes into the error message.
    target.mHourlyIconCoins = Utils.findRequiredViewAsType(source, R.id.ldb_hourly_icon_coins, "field 'mHourlyIconCoins'", ImageView.class);
    target.mHourlyIconHearts = Utils.findRequiredViewAsType(source, R.id.ldb_hourly_icon_hearts, "field 'mHourlyIconHearts'", ImageView.class);
    target.mHourlyLdbInfo = Utils.findRequiredViewAsType(source, R.id.ldb_hourly_ldb_info, "field 'mHourlyLdbInfo'", TextView.class);
    target.mHourlyRank = Utils.findRequiredViewAsType(source, R.id.ldb_hourly_rank, "field 'mHourlyRank'", TextView.class);
    target.mHourlyRankInfo = Utils.findRequiredViewAsType(source, R.id.ldb_hourly_you_ranked, "field 'mHourlyRankInfo'", TextView.class);
    target.mHourlyRewardAmount = Utils.findRequiredViewAsType(source, R.id.ldb_hourly_reward_amount, "field 'mHourlyRewardAmount'", TextView.class);
    target.mHourlyTryAgain = Utils.findRequiredViewAsType(source, R.id.ldb_hourly_try_again, "field 'mHourlyTryAgain'", TextView.class);
    target.mHourlyLabel = Utils.findRequiredViewAsType(source, R.id.ldb_label_hourly, "field 'mHourlyLabel'", TextView.class);
    // The daily views follow the same eight-view pattern as the hourly block above.
    target.mDailyIconCoins = Utils.findRequiredViewAsType(source, R.id.ldb_daily_icon_coins, "field 'mDailyIconCoins'", ImageView.class);
    target.mDailyIconHearts = Utils.findRequiredViewAsType(source, R.id.ldb_daily_icon_hearts, "field 'mDailyIconHearts'", ImageView.class);
    target.mDailyLdbInfo = Utils.findRequiredViewAsType(source, R.id.ldb_daily_ldb_info, "field 'mDailyLdbInfo'", TextView.class);
    target.mDailyRank = Utils.findRequiredViewAsType(source, R.id.ldb_daily_rank, "field 'mDailyRank'", TextView.class);
    target.mDailyRankInfo = Utils.findRequiredViewAsType(source, R.id.ldb_daily_you_ranked, "field 'mDailyRankInfo'", TextView.class);
    target.mDailyRewardAmount = Utils.findRequiredViewAsType(source, R.id.ldb_daily_reward_amount, "field 'mDailyRewardAmount'", TextView.class);
    target.mDailyTryAgain = Utils.findRequiredViewAsType(source, R.id.ldb_daily_try_again, "field 'mDailyTryAgain'", TextView.class);
    target.mDailyLabel = Utils.findRequiredViewAsType(source, R.id.ldb_label_daily, "field 'mDailyLabel'", TextView.class);
    // The weekly views repeat the same eight-view pattern.
    target.mWeeklyIconCoins = Utils.findRequiredViewAsType(source, R.id.ldb_weekly_icon_coins, "field 'mWeeklyIconCoins'", ImageView.class);
    target.mWeeklyIconHearts = Utils.findRequiredViewAsType(source, R.id.ldb_weekly_icon_hearts, "field 'mWeeklyIconHearts'", ImageView.class);
    target.mWeeklyLdbInfo = Utils.findRequiredViewAsType(source, R.id.ldb_weekly_ldb_info, "field 'mWeeklyLdbInfo'", TextView.class);
    target.mWeeklyRank = Utils.findRequiredViewAsType(source, R.id.ldb_weekly_rank, "field 'mWeeklyRank'", TextView.class);
    target.mWeeklyRankInfo = Utils.findRequiredViewAsType(source, R.id.ldb_weekly_you_ranked, "field 'mWeeklyRankInfo'", TextView.class);
    target.mWeeklyRewardAmount = Utils.findRequiredViewAsType(source, R.id.ldb_weekly_reward_amount, "field 'mWeeklyRewardAmount'", TextView.class);
    target.mWeeklyTryAgain = Utils.findRequiredViewAsType(source, R.id.ldb_weekly_try_again, "field 'mWeeklyTryAgain'", TextView.class);
    target.mWeeklyLabel = Utils.findRequiredViewAsType(source, R.id.ldb_label_weekly, "field 'mWeeklyLabel'", TextView.class);
    // Summary views for total coins, loyalty, the background image and the header labels, each
    // looked up by its own id.
    target.mCoinsWonImage = Utils.findRequiredViewAsType(source, R.id.ldb_coin_icon, "field 'mCoinsWonImage'", ImageView.class);
    target.mCoinsWonText = Utils.findRequiredViewAsType(source, R.id.ldb_total_coin_winnings, "field 'mCoinsWonText'", TextView.class);
    target.mLoyaltyWonIcon = Utils.findRequiredViewAsType(source, R.id.ldb_loyalty_summary_icon, "field 'mLoyaltyWonIcon'", ImageView.class);
    target.mLoyaltyWonText = Utils.findRequiredViewAsType(source, R.id.ldb_loyalty_summary_text, "field 'mLoyaltyWonText'", TextView.class);
    target.mLdbResultBgImage = Utils.findRequiredViewAsType(source, R.id.LdbResultBackgroundImage, "field 'mLdbResultBgImage'", ImageView.class);
    target.mLdbYourWinnings = Utils.findRequiredViewAsType(source, R.id.ldb_label_your_winnings, "field 'mLdbYourWinnings'", TextView.class);
    target.mLdbCongrats = Utils.findRequiredViewAsType(source, R.id.ldb_label_congrats, "field 'mLdbCongrats'", TextView.class);
    target.mLdbTopped = Utils.findRequiredViewAsType(source, R.id.ldb_label_topped, "field 'mLdbTopped'", TextView.class);
    // The button is only needed for its click handler, so the description names the method
    // 'onClose' rather than a field.
    view = Utils.findRequiredView(source, R.id.leaderboards_results_collect_button, "method 'onClose'");
    view2131296622 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not run onClose twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not this.target, so it still reaches the
        // dialog after unbind has nulled the field; unbind removes this listener for that reason.
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the reference and clears the field before any other work, so even a partly finished
    // unbind marks the bindings as gone.
    LeaderboardResultsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field means the dialog no longer holds references to the views after
    // unbinding.
    target.mHourlyIconCoins = null;
    target.mHourlyIconHearts = null;
    target.mHourlyLdbInfo = null;
    target.mHourlyRank = null;
    target.mHourlyRankInfo = null;
    target.mHourlyRewardAmount = null;
    target.mHourlyTryAgain = null;
    target.mHourlyLabel = null;
    target.mDailyIconCoins = null;
    target.mDailyIconHearts = null;
    target.mDailyLdbInfo = null;
    target.mDailyRank = null;
    target.mDailyRankInfo = null;
    target.mDailyRewardAmount = null;
    target.mDailyTryAgain = null;
    target.mDailyLabel = null;
    target.mWeeklyIconCoins = null;
    target.mWeeklyIconHearts = null;
    target.mWeeklyLdbInfo = null;
    target.mWeeklyRank = null;
    target.mWeeklyRankInfo = null;
    target.mWeeklyRewardAmount = null;
    target.mWeeklyTryAgain = null;
    target.mWeeklyLabel = null;
    target.mCoinsWonImage = null;
    target.mCoinsWonText = null;
    target.mLoyaltyWonIcon = null;
    target.mLoyaltyWonText = null;
    target.mLdbResultBgImage = null;
    target.mLdbYourWinnings = null;
    target.mLdbCongrats = null;
    target.mLdbTopped = null;

    // The listener is removed before the button reference is dropped; afterwards the button no
    // longer calls into the dialog.
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
  }
}
