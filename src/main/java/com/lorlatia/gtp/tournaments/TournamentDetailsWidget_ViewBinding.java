/*
 * Looks up each child view of a TournamentDetailsWidget by resource ID and stores it in the
 * matching widget field, then clears those fields again on request. The constructor does all
 * lookups at once, so a missing ID or a view of the wrong class fails at construction rather than
 * when the widget first uses the field. unbind is the only other entry point and may run only
 * once. After it, every field set here reads null in the widget, so widget code must not touch
 * those views after unbinding.
 */
package com.lorlatia.gtp.tournaments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class TournamentDetailsWidget_ViewBinding implements Unbinder {
  /**
   * Widget whose fields are filled. unbind sets this to null, and a null value also marks the
   * bindings as already cleared.
   */
  private TournamentDetailsWidget target;

  /**
   * Passing the widget as its own source requires TournamentDetailsWidget to be a View. Lookups
   * then search only the widget's own children as they exist at this moment.
   */
  public TournamentDetailsWidget_ViewBinding(TournamentDetailsWidget target) {
    this(target, target);
  }

  /**
   * source is the root searched for every ID. A different root can be passed when the children
   * live somewhere other than the widget itself.
   */
  public TournamentDetailsWidget_ViewBinding(TournamentDetailsWidget target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the ID is absent under source or the view is not
    // of the given class. The quoted field name is used only in that error message. The order of
    // lookups affects only which missing view is reported first.
    target.mGameImage = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_game_image, "field 'mGameImage'", ImageView.class);
    target.mTournamentTypeFlag = Utils.findRequiredViewAsType(source, R.id.tournament_type_flag, "field 'mTournamentTypeFlag'", ImageView.class);
    target.mPrizePoolHeader = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_prize_header, "field 'mPrizePoolHeader'", TextView.class);
    target.mPrizePoolText = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_prize_pool, "field 'mPrizePoolText'", TextView.class);
    target.mEntryCostText = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_entry_cost, "field 'mEntryCostText'", TextView.class);
    target.mMaxBetText = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_max_bet, "field 'mMaxBetText'", TextView.class);
    target.mStartingBalanceText = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_starting_balance, "field 'mStartingBalanceText'", TextView.class);
    target.mPlayTimeText = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_play_time, "field 'mPlayTimeText'", TextView.class);
    target.mIdText = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_id, "field 'mIdText'", TextView.class);
    target.mCurrentPlayersText = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_current_players, "field 'mCurrentPlayersText'", TextView.class);
    target.mPrizeCoin = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_coin_1, "field 'mPrizeCoin'", ImageView.class);
    target.mPrizeLoyalty = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_loyalty_1, "field 'mPrizeLoyalty'", ImageView.class);
    target.mEntryCoin = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_coin_2, "field 'mEntryCoin'", ImageView.class);
    target.mEntryLoyalty = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_loyalty_2, "field 'mEntryLoyalty'", ImageView.class);
    target.mPrizeListHeader = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_prize_list_header, "field 'mPrizeListHeader'", TextView.class);
    target.mPrizeListSubheader = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_prize_list_subheader, "field 'mPrizeListSubheader'", TextView.class);
    target.mDetailsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_recycler_view, "field 'mDetailsRecyclerView'", RecyclerView.class);
    // mClock is typed as TournamentClockWidget, so the layout must declare that custom class at
    // this ID; a plain view there fails the type check.
    target.mClock = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_clock, "field 'mClock'", TournamentClockWidget.class);
    target.mGameAndClockLayout = Utils.findRequiredViewAsType(source, R.id.widget_game_and_clock_layout, "field 'mGameAndClockLayout'", RelativeLayout.class);
    target.mDetailsLayout = Utils.findRequiredViewAsType(source, R.id.tournament_details_layout, "field 'mDetailsLayout'", LinearLayout.class);
    target.mSpecialTournamentText = Utils.findRequiredViewAsType(source, R.id.tournament_details_widget_special_tournament, "field 'mSpecialTournamentText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared. The nulling below still reaches
    // the widget, while a second call to unbind sees null and throws.
    TournamentDetailsWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is cleared here. A binding added above needs a matching
    // line here, or the widget keeps a reference to that view after unbinding.
    target.mGameImage = null;
    target.mTournamentTypeFlag = null;
    target.mPrizePoolHeader = null;
    target.mPrizePoolText = null;
    target.mEntryCostText = null;
    target.mMaxBetText = null;
    target.mStartingBalanceText = null;
    target.mPlayTimeText = null;
    target.mIdText = null;
    target.mCurrentPlayersText = null;
    target.mPrizeCoin = null;
    target.mPrizeLoyalty = null;
    target.mEntryCoin = null;
    target.mEntryLoyalty = null;
    target.mPrizeListHeader = null;
    target.mPrizeListSubheader = null;
    target.mDetailsRecyclerView = null;
    target.mClock = null;
    target.mGameAndClockLayout = null;
    target.mDetailsLayout = null;
    target.mSpecialTournamentText = null;
  }
}
