/*
 * Connects a GameFragment to the views of its inflated layout. The constructor looks up eleven
 * views by resource id in the given root and stores them in the fragment's fields, and unbind
 * clears those same fields again. The two must be used in that order, and unbind works only once
 * per instance.
 */
package com.lorlatia.gtp.lobby.gameroom;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.WaitSpinner;
import com.lorlatia.gtp.tournaments.TournamentPanelWidget;

public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  /**
   * Every lookup must succeed, because the findRequired calls throw when the id is absent from
   * source. The first six also cast the view to the field's type, while the five tutorial targets
   * stay plain View. A new field has to be added both here and in unbind.
   */
  public GameFragment_ViewBinding(GameFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.game_webview, "field 'mWebView'", WebView.class);
    target.mSidebarMargin = Utils.findRequiredViewAsType(source, R.id.game_sidebar_margin, "field 'mSidebarMargin'", FrameLayout.class);
    target.mTournamentPanel = Utils.findRequiredViewAsType(source, R.id.game_tournament_panel, "field 'mTournamentPanel'", TournamentPanelWidget.class);
    target.mWaitSpinner = Utils.findRequiredViewAsType(source, R.id.game_wait_spinner, "field 'mWaitSpinner'", WaitSpinner.class);
    target.mGameNotAvailableView = Utils.findRequiredViewAsType(source, R.id.game_not_available, "field 'mGameNotAvailableView'", LinearLayout.class);
    target.mVipText = Utils.findRequiredViewAsType(source, R.id.no_game_text, "field 'mVipText'", TextView.class);
    target.mTutorialSpinButtonTarget = Utils.findRequiredView(source, R.id.tut_spin_button_target, "field 'mTutorialSpinButtonTarget'");
    target.mTutorialBetMoreTarget = Utils.findRequiredView(source, R.id.tut_bet_more_target, "field 'mTutorialBetMoreTarget'");
    target.mTutorialSpinButtonTargetTablet = Utils.findRequiredView(source, R.id.tut_spin_button_target_tablet, "field 'mTutorialSpinButtonTargetTablet'");
    target.mTutorialBetMoreTargetTablet = Utils.findRequiredView(source, R.id.tut_bet_more_target_tablet, "field 'mTutorialBetMoreTargetTablet'");
    target.mTutorialStartTextTarget = Utils.findRequiredView(source, R.id.tut_start_screen, "field 'mTutorialStartTextTarget'");
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    // Afterwards the fragment holds no references into the old view tree.
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mSidebarMargin = null;
    target.mTournamentPanel = null;
    target.mWaitSpinner = null;
    target.mGameNotAvailableView = null;
    target.mVipText = null;
    target.mTutorialSpinButtonTarget = null;
    target.mTutorialBetMoreTarget = null;
    target.mTutorialSpinButtonTargetTablet = null;
    target.mTutorialBetMoreTargetTablet = null;
    target.mTutorialStartTextTarget = null;
  }
}
