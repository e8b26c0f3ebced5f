/*
 * Wires the views of fragment_tournament_list into TournamentListFragment's bound fields and
 * connects the history and continue buttons to its click methods. The constructor does every
 * lookup at once; unbind reverses it by nulling the fields and detaching both click listeners, and
 * may be called only once.
 */
package com.lorlatia.gtp.tournaments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.CountdownTextView;
import com.lorlatia.gtp.common.widgets.FitParentScaleAspectImageView;

public class TournamentListFragment_ViewBinding implements Unbinder {
  private TournamentListFragment target;

  /**
   * Kept only so unbind can remove the click listener; the continue button has no field on the
   * fragment.
   */
  private View historyButtonView;

  private View continueButtonView;

  public TournamentListFragment_ViewBinding(final TournamentListFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the field when the id is missing or the
    // view has another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tournament_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mInProgressPopup = Utils.findRequiredViewAsType(source, R.id.tournament_list_in_progress_popup, "field 'mInProgressPopup'", LinearLayout.class);
    target.mInProgressImage = Utils.findRequiredViewAsType(source, R.id.tournament_in_progress_image, "field 'mInProgressImage'", FitParentScaleAspectImageView.class);
    target.mInProgressCountdown = Utils.findRequiredViewAsType(source, R.id.tournament_in_progress_time_left_countdown, "field 'mInProgressCountdown'", CountdownTextView.class);
    target.mInProgressScore = Utils.findRequiredViewAsType(source, R.id.tournament_in_progress_score, "field 'mInProgressScore'", TextView.class);
    target.mInProgressBalance = Utils.findRequiredViewAsType(source, R.id.tournament_in_progress_balance, "field 'mInProgressBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tournament_list_history_button, "field 'mMyHistoryButton' and method 'onHistoryButton'");
    target.mMyHistoryButton = Utils.castView(view, R.id.tournament_list_history_button, "field 'mMyHistoryButton'", Button.class);
    historyButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the history
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHistoryButton();
      }
    });
    target.mTopbarResults = Utils.findRequiredViewAsType(source, R.id.tournament_topbar_results, "field 'mTopbarResults'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tournament_list_continue_button, "method 'onEnterInProgressTournament'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEnterInProgressTournament();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentListFragment target = this.target;
    // Clearing target before the fields makes a second unbind hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mInProgressPopup = null;
    target.mInProgressImage = null;
    target.mInProgressCountdown = null;
    target.mInProgressScore = null;
    target.mInProgressBalance = null;
    target.mMyHistoryButton = null;
    target.mTopbarResults = null;

    // Removing the listeners stops the button views from holding the fragment through the
    // anonymous click handlers.
    historyButtonView.setOnClickListener(null);
    historyButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
