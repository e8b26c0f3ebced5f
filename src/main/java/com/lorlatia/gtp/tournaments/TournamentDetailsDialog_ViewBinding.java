/*
 * Binds the details dialog's three view fields and wires its help, close and enter buttons to
 * their handler methods. Unless another root is given, the search starts from the dialog window's
 * decor view. Each button gets a debouncing click listener, and the button views are kept so
 * unbind can detach the listeners. unbind clears the fields and listeners; a second call throws
 * because the target is nulled first.
 */
package com.lorlatia.gtp.tournaments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class TournamentDetailsDialog_ViewBinding implements Unbinder {
  private TournamentDetailsDialog target;

  /**
   * These are held only so unbind can remove the click listeners it set.
   */
  private View helpButtonView;
  private View closeButtonView;
  private View enterButtonView;

  public TournamentDetailsDialog_ViewBinding(TournamentDetailsDialog target) {
    // The decor view is the root because the dialog's content view lives in its window. The
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TournamentDetailsDialog_ViewBinding(final TournamentDetailsDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tournament_details_title, "field 'mTitleText'", TextView.class);
    target.mDetailsWidget = Utils.findRequiredViewAsType(source, R.id.tournament_detail_dialog_widget, "field 'mDetailsWidget'", TournamentDetailsWidget.class);
    target.mDetailsLayout = Utils.findRequiredViewAsType(source, R.id.tournament_details_layout, "field 'mDetailsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tournament_details_help_button, "method 'onHelpButton'");
    helpButtonView = view;
    // Butter Knife's debouncing listener drops further clicks until its reset, posted to the main
    // thread, has run. A rapid double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHelpButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournament_details_close_btn, "method 'onCloseButton'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tournament_details_enter_button, "method 'onEnterTournamentButton'");
    enterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEnterTournamentButton();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentDetailsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mDetailsWidget = null;
    target.mDetailsLayout = null;

    // Clearing each listener stops clicks from reaching the dialog after unbinding.
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    enterButtonView.setOnClickListener(null);
    enterButtonView = null;
  }
}
