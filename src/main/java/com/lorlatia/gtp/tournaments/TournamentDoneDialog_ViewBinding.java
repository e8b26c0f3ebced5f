/*
 * Connects TournamentDoneDialog to its layout. It stores the score text view in the dialog and
 * attaches click listeners that call the dialog's close, history and play handlers. The three
 * clicked views are kept in fields only so unbind can remove their listeners. After unbind, the
 * dialog's score field is null and the buttons no longer call into the dialog.
 */
package com.lorlatia.gtp.tournaments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class TournamentDoneDialog_ViewBinding implements Unbinder {
  private TournamentDoneDialog target;

  private View view7f090686;

  private View view7f090687;

  private View view7f090688;

  public TournamentDoneDialog_ViewBinding(TournamentDoneDialog target) {
    // A dialog is not a View, so lookups search its window's decor view, which holds the content
    // set by setContentView. That content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it. They call the dialog directly
   * rather than through this binding's field, so clearing that field alone would not stop clicks.
   */
  public TournamentDoneDialog_ViewBinding(final TournamentDoneDialog target, View source) {
    this.target = target;

    View view;
    target.mScoreText = Utils.findRequiredViewAsType(source, R.id.tournament_done_score, "field 'mScoreText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tournament_done_close_button, "method 'onCloseButton'");
    view7f090686 = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted after the previous
    // click has run. A fast double tap therefore does not dismiss and navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournament_done_history, "method 'onHistoryButton'");
    view7f090687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournament_done_play, "method 'onPlayButton'");
    view7f090688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButton();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentDoneDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreText = null;

    // Each listener is removed before its view reference is dropped, so the buttons stop holding
    // listeners that point back at the dialog.
    view7f090686.setOnClickListener(null);
    view7f090686 = null;
    view7f090687.setOnClickListener(null);
    view7f090687 = null;
    view7f090688.setOnClickListener(null);
    view7f090688 = null;
  }
}
