/*
 * Connects the fragment's bound fields and click handlers to the inflated layout: the constructor
 * looks up each required id in the source view, checks and casts it to the field's type, assigns
 * it into the fragment and gives each tab a debounced click listener that calls its handler. The
 * five tab views are also kept in fields of their own so unbind can detach those listeners. unbind
 * nulls every field it set and works only once.
 */
package com.lorlatia.gtp.leaderboards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class LeaderboardsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private LeaderboardsFragment target;

  /**
   * This field and the four after it hold the tab views that received click listeners, so unbind
   * can remove them.
   */
  private View view7f090380;

  private View view7f09037f;

  private View view7f090383;

  private View view7f090381;

  private View view7f090382;

  /**
   * Each findRequired call throws if the id is absent or the view has the wrong type; the quoted
   * text names the field or method in that error.
   */
  public LeaderboardsFragment_ViewBinding(final LeaderboardsFragment target, View source) {
    this.target = target;

    View view;
    target.mLeaderboardMainBodyFrame = Utils.findRequiredViewAsType(source, R.id.leaderboard_main_body_frame, "field 'mLeaderboardMainBodyFrame'", FrameLayout.class);
    target.mCountdownLabel = Utils.findRequiredViewAsType(source, R.id.ldb_countdown_timer_display, "field 'mCountdownLabel'", TextView.class);
    // The local view is reused for every tab in turn: find it, cast it into the field, remember
    // it, then attach its listener.
    view = Utils.findRequiredView(source, R.id.ldb_tab_hourly, "field 'mTabHourly' and method 'onHourlyTabClicked'");
    target.mTabHourly = Utils.castView(view, R.id.ldb_tab_hourly, "field 'mTabHourly'", TextView.class);
    view7f090380 = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHourlyTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ldb_tab_daily, "field 'mTabDaily' and method 'onDailyTabClicked'");
    target.mTabDaily = Utils.castView(view, R.id.ldb_tab_daily, "field 'mTabDaily'", TextView.class);
    view7f09037f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDailyTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ldb_tab_weekly, "field 'mTabWeekly' and method 'onWeeklyTabClicked'");
    target.mTabWeekly = Utils.castView(view, R.id.ldb_tab_weekly, "field 'mTabWeekly'", TextView.class);
    view7f090383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeeklyTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ldb_tab_level_weekly, "field 'mTabLevelWeekly' and method 'onLevelWeeklyTabClicked'");
    target.mTabLevelWeekly = Utils.castView(view, R.id.ldb_tab_level_weekly, "field 'mTabLevelWeekly'", TextView.class);
    view7f090381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelWeeklyTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ldb_tab_vip_daily, "field 'mTabVipDaily' and method 'onVipDailyTabClicked'");
    // The VIP tab is a ConstraintLayout, matching the type of the fragment's field.
    target.mTabVipDaily = Utils.castView(view, R.id.ldb_tab_vip_daily, "field 'mTabVipDaily'", ConstraintLayout.class);
    view7f090382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVipDailyTabClicked();
      }
    });
    target.mPlayerRankLabel = Utils.findRequiredViewAsType(source, R.id.ldb_rank_label, "field 'mPlayerRankLabel'", TextView.class);
    target.mPlayerRankTitleLabel = Utils.findRequiredViewAsType(source, R.id.ldb_rank_title_label, "field 'mPlayerRankTitleLabel'", TextView.class);
    target.mRibbonFlag = Utils.findRequiredViewAsType(source, R.id.ldb_flag_image, "field 'mRibbonFlag'", ImageView.class);
    target.mRibbonContainer = Utils.findRequiredViewAsType(source, R.id.ldb_ribbon_container, "field 'mRibbonContainer'", ConstraintLayout.class);
    target.mLeaderboardListView = Utils.findRequiredViewAsType(source, R.id.ldb_elements_list_view, "field 'mLeaderboardListView'", ListView.class);
    target.mNoRankingYet = Utils.findRequiredViewAsType(source, R.id.ldb_no_ranking_yet, "field 'mNoRankingYet'", FrameLayout.class);
    target.mLdbRewardInfoButton = Utils.findRequiredViewAsType(source, R.id.ldb_reward_info_button, "field 'mLdbRewardInfoButton'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LeaderboardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind call hits the check above and throws.
    this.target = null;

    target.mLeaderboardMainBodyFrame = null;
    target.mCountdownLabel = null;
    target.mTabHourly = null;
    target.mTabDaily = null;
    target.mTabWeekly = null;
    target.mTabLevelWeekly = null;
    target.mTabVipDaily = null;
    target.mPlayerRankLabel = null;
    target.mPlayerRankTitleLabel = null;
    target.mRibbonFlag = null;
    target.mRibbonContainer = null;
    target.mLeaderboardListView = null;
    target.mNoRankingYet = null;
    target.mLdbRewardInfoButton = null;

    // The listeners capture target, so detaching them keeps the views from holding on to the
    // fragment.
    view7f090380.setOnClickListener(null);
    view7f090380 = null;
    view7f09037f.setOnClickListener(null);
    view7f09037f = null;
    view7f090383.setOnClickListener(null);
    view7f090383 = null;
    view7f090381.setOnClickListener(null);
    view7f090381 = null;
    view7f090382.setOnClickListener(null);
    view7f090382 = null;
  }
}
