/*
 * Binds the dialog's view fields and button handlers to views found under a root view, and later
 * undoes that binding. The constructor looks up each view by id and assigns it to the matching
 * dialog field, then attaches click listeners for the back, help and close buttons. It keeps the
 * three clicked views so unbind can detach their listeners; unbind then clears every field and can
 * run only once.
 */
package com.lorlatia.gtp.tournaments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class TournamentHistoryDialog_ViewBinding implements Unbinder {
  private TournamentHistoryDialog target;

  private View backButtonView;

  private View helpButtonView;

  private View closeButtonView;

  public TournamentHistoryDialog_ViewBinding(TournamentHistoryDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TournamentHistoryDialog_ViewBinding(final TournamentHistoryDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is absent or the view has another type, rather
    // than leaving a null field.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tournament_history_title, "field 'mTitleText'", TextView.class);
    target.mHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.tournament_history_recycler_view, "field 'mHistoryRecyclerView'", RecyclerView.class);
    target.mDetailsWidget = Utils.findRequiredViewAsType(source, R.id.tournament_history_details_widget, "field 'mDetailsWidget'", TournamentDetailsWidget.class);
    target.mListContainer = Utils.findRequiredViewAsType(source, R.id.tournament_history_list, "field 'mListContainer'", LinearLayout.class);
    // The back button is both a field and a click target, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.tournament_history_widget_back_button, "field 'mWidgetBackButton' and method 'onWidgetBackButton'");
    target.mWidgetBackButton = Utils.castView(view, R.id.tournament_history_widget_back_button, "field 'mWidgetBackButton'", LinearLayout.class);
    backButtonView = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // does not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWidgetBackButton();
      }
    });
    target.mDialogHistoryLayout = Utils.findRequiredViewAsType(source, R.id.tournament_dialog_history_layout, "field 'mDialogHistoryLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tournament_history_help_btn, "method 'onHelpButton'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournament_history_close_btn, "method 'onCloseButton'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentHistoryDialog target = this.target;
    // Clearing target first makes a second unbind call throw here instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mHistoryRecyclerView = null;
    target.mDetailsWidget = null;
    target.mListContainer = null;
    target.mWidgetBackButton = null;
    target.mDialogHistoryLayout = null;

    // Detaching the listeners stops these views from calling back into the dialog after unbinding.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
