/*
 * Binds the single-result dialog's nine views to its fields and makes the collect button call the
 * dialog's onClose, then clears both in unbind. As with the other results binding, unbind may run
 * only once, and each lookup needs its view to exist with the stated type.
 */
package com.lorlatia.gtp.leaderboards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class LeaderboardResultsSingleDialog_ViewBinding implements Unbinder {
  private LeaderboardResultsSingleDialog target;

  /**
   * Keeps the collect button so unbind can detach its click listener.
   */
  private View view2131296623;

  public LeaderboardResultsSingleDialog_ViewBinding(LeaderboardResultsSingleDialog target) {
    // The root is the window's decor view, so the dialog must have its content set before this
    // runs; the dialog binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LeaderboardResultsSingleDialog_ViewBinding(final LeaderboardResultsSingleDialog target,
      View source) {
    this.target = target;

    View view;
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.ldb_header_image, "field 'mHeaderImage'", ImageView.class);
    target.mLeaderdboardInfo = Utils.findRequiredViewAsType(source, R.id.ldb_single_ldb_info, "field 'mLeaderdboardInfo'", TextView.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.ldb_single_rank, "field 'mRank'", TextView.class);
    target.mXPTryAgain = Utils.findRequiredViewAsType(source, R.id.ldb_try_again, "field 'mXPTryAgain'", TextView.class);
    target.mLeaderboardTitle = Utils.findRequiredViewAsType(source, R.id.ldb_reward_type_title, "field 'mLeaderboardTitle'", TextView.class);
    target.mCoinsWonIcon = Utils.findRequiredViewAsType(source, R.id.ldb_single_coin_icon, "field 'mCoinsWonIcon'", ImageView.class);
    target.mCoinsWonText = Utils.findRequiredViewAsType(source, R.id.ldb_single_total_coin_winnings, "field 'mCoinsWonText'", TextView.class);
    target.mLoyaltyWonIcon = Utils.findRequiredViewAsType(source, R.id.ldb_single_loyalty_summary_icon, "field 'mLoyaltyWonIcon'", ImageView.class);
    target.mLoyaltyWonText = Utils.findRequiredViewAsType(source, R.id.ldb_single_loyalty_summary_text, "field 'mLoyaltyWonText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leaderboards_results_single_collect_button, "method 'onClose'");
    view2131296623 = view;
    // Repeated quick taps are debounced, so the payout in onClose is not triggered twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any second unbind throw instead of nulling fields again.
    LeaderboardResultsSingleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImage = null;
    target.mLeaderdboardInfo = null;
    target.mRank = null;
    target.mXPTryAgain = null;
    target.mLeaderboardTitle = null;
    target.mCoinsWonIcon = null;
    target.mCoinsWonText = null;
    target.mLoyaltyWonIcon = null;
    target.mLoyaltyWonText = null;

    // The listener is detached before the reference is dropped, so the button stops calling into
    // the dialog.
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
  }
}
