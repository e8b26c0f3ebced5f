/*
 * Wires the seven @BindView fields of TournamentPanelWidget to views found by id in a source view,
 * and clears them on unbind. Each lookup requires a view with that id and type. The quoted field
 * name identifies the field if the lookup fails.
 */
package com.lorlatia.gtp.tournaments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class TournamentPanelWidget_ViewBinding implements Unbinder {
  private TournamentPanelWidget target;

  public TournamentPanelWidget_ViewBinding(TournamentPanelWidget target) {
    // The widget serves as its own view source, which works because init inflates the layout into
    // it.
    this(target, target);
  }

  public TournamentPanelWidget_ViewBinding(TournamentPanelWidget target, View source) {
    this.target = target;

    target.mClock = Utils.findRequiredViewAsType(source, R.id.tournament_panel_clock, "field 'mClock'", TournamentClockWidget.class);
    target.mRankRecyclerView = Utils.findRequiredViewAsType(source, R.id.tournament_panel_recycler_view, "field 'mRankRecyclerView'", RecyclerView.class);
    target.mScoreText = Utils.findRequiredViewAsType(source, R.id.tournament_panel_my_score, "field 'mScoreText'", TextView.class);
    target.mPrizePoolText = Utils.findRequiredViewAsType(source, R.id.tournament_panel_prize_pool, "field 'mPrizePoolText'", TextView.class);
    target.mPlayersText = Utils.findRequiredViewAsType(source, R.id.tournament_panel_players, "field 'mPlayersText'", TextView.class);
    target.mIdText = Utils.findRequiredViewAsType(source, R.id.tournament_panel_id, "field 'mIdText'", TextView.class);
    target.mPanel = Utils.findRequiredViewAsType(source, R.id.tournament_panel_container, "field 'mPanel'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TournamentPanelWidget target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the widget's references to its views.
    target.mClock = null;
    target.mRankRecyclerView = null;
    target.mScoreText = null;
    target.mPrizePoolText = null;
    target.mPlayersText = null;
    target.mIdText = null;
    target.mPanel = null;
  }
}
