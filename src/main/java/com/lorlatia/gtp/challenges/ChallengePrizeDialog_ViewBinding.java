/*
 * Fills ChallengePrizeDialog's annotated view fields from the dialog's view hierarchy and wires
 * the close button to closeChallengePrizesDialog. The one-argument constructor searches the
 * window's decor view, so the dialog's content view must already be set. Each required lookup
 * fails with an exception when the id is missing or the view has the wrong type. unbind reverses
 * the binding: it nulls the fields and removes the click listener.
 */
package com.lorlatia.gtp.challenges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.ChallengePrize;

public class ChallengePrizeDialog_ViewBinding implements Unbinder {
  private ChallengePrizeDialog target;

  /**
   * Keeps the close button so unbind can detach its listener.
   */
  private View view2131296459;

  public ChallengePrizeDialog_ViewBinding(ChallengePrizeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChallengePrizeDialog_ViewBinding(final ChallengePrizeDialog target, View source) {
    this.target = target;

    View view;
    target.prizeOne = Utils.findRequiredViewAsType(source, R.id.prize_one, "field 'prizeOne'", ChallengePrize.class);
    target.prizeTwo = Utils.findRequiredViewAsType(source, R.id.prize_two, "field 'prizeTwo'", ChallengePrize.class);
    target.prizeThree = Utils.findRequiredViewAsType(source, R.id.prize_three, "field 'prizeThree'", ChallengePrize.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.challenge_title_one, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.challenge_title_two, "field 'subtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.challenge_prize_close_button, "field 'closeButton' and method 'closeChallengePrizesDialog'");
    target.closeButton = Utils.castView(view, R.id.challenge_prize_close_button, "field 'closeButton'", ImageView.class);
    view2131296459 = view;
    // A debouncing listener filters out rapid repeated clicks before the dialog method is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeChallengePrizesDialog();
      }
    });
    target.dialogBackground = Utils.findRequiredViewAsType(source, R.id.challenge_prize_background, "field 'dialogBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChallengePrizeDialog target = this.target;
    // Clearing target first means a second unbind call throws instead of clearing the bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prizeOne = null;
    target.prizeTwo = null;
    target.prizeThree = null;
    target.title = null;
    target.subtitle = null;
    target.closeButton = null;
    target.dialogBackground = null;

    view2131296459.setOnClickListener(null);
    view2131296459 = null;
  }
}
