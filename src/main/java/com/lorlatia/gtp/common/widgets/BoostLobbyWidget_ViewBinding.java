/*
 * Links BoostLobbyWidget's view fields to views found by id under a source view and sends taps on
 * the purchase button to boostPurchaseClicked; unbind undoes both. Each required lookup throws if
 * the id is missing or the view has the wrong type, and the given field description becomes part
 * of the message.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.resone.common.widgets.CoinStorePSButton;

public class BoostLobbyWidget_ViewBinding implements Unbinder {
  private BoostLobbyWidget target;

  /**
   * The purchase button is kept here so unbind can remove its click listener.
   */
  private View view7f090078;

  public BoostLobbyWidget_ViewBinding(BoostLobbyWidget target) {
    // Uses the widget itself as the root for the id lookups.
    this(target, target);
  }

  public BoostLobbyWidget_ViewBinding(final BoostLobbyWidget target, View source) {
    this.target = target;

    View view;
    target.mBoostText = Utils.findRequiredViewAsType(source, R.id.boost_text, "field 'mBoostText'", TextView.class);
    target.mBoostCostText = Utils.findRequiredViewAsType(source, R.id.boost_cost_text, "field 'mBoostCostText'", TextView.class);
    target.mShineImage = Utils.findRequiredViewAsType(source, R.id.flashy_button_shine, "field 'mShineImage'", ImageView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.boost_purchase_button, "field 'mBoostPurchaseButton' and method 'boostPurchaseClicked'");
    target.mBoostPurchaseButton = Utils.castView(view, R.id.boost_purchase_button, "field 'mBoostPurchaseButton'", CoinStorePSButton.class);
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boostPurchaseClicked();
      }
    });
    target.mCountdownReadout = Utils.findRequiredViewAsType(source, R.id.boost_countdown_readout, "field 'mCountdownReadout'", TextView.class);
    target.mBoostIcon = Utils.findRequiredViewAsType(source, R.id.boost_icon, "field 'mBoostIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BoostLobbyWidget target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoostText = null;
    target.mBoostCostText = null;
    target.mShineImage = null;
    target.mBoostPurchaseButton = null;
    target.mCountdownReadout = null;
    target.mBoostIcon = null;

    view7f090078.setOnClickListener(null);
    view7f090078 = null;
  }
}
