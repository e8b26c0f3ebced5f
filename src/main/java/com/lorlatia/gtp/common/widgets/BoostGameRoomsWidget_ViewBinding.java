/*
 * Wires BoostGameRoomsWidget's six view fields by id and routes purchase-button clicks to
 * boostPurchaseClicked. Each lookup throws if its view is missing or of the wrong type. The button
 * is kept in view7f090204 so unbind can remove its click listener. unbind nulls every field, and a
 * second call throws IllegalStateException.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.resone.common.widgets.CoinStorePSButton;

public class BoostGameRoomsWidget_ViewBinding implements Unbinder {
  private BoostGameRoomsWidget target;

  private View view7f090204;

  @UiThread
  public BoostGameRoomsWidget_ViewBinding(BoostGameRoomsWidget target) {
    this(target, target);
  }

  @UiThread
  public BoostGameRoomsWidget_ViewBinding(final BoostGameRoomsWidget target, View source) {
    this.target = target;

    View view;
    target.mBoostText = Utils.findRequiredViewAsType(source, R.id.gr_boost_text, "field 'mBoostText'", TextView.class);
    target.mBoostCostText = Utils.findRequiredViewAsType(source, R.id.gr_boost_cost_text, "field 'mBoostCostText'", TextView.class);
    target.mShineImage = Utils.findRequiredViewAsType(source, R.id.gr_flashy_button_shine, "field 'mShineImage'", ImageView.class);
    // The button is looked up once as a plain View and then cast, so the same reference serves the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.gr_boost_purchase_button, "field 'mBoostPurchaseButton' and method 'boostPurchaseClicked'");
    target.mBoostPurchaseButton = Utils.castView(view, R.id.gr_boost_purchase_button, "field 'mBoostPurchaseButton'", CoinStorePSButton.class);
    view7f090204 = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one call, so one burst of taps
    // sends one purchase request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.boostPurchaseClicked();
      }
    });
    target.mCountdownReadout = Utils.findRequiredViewAsType(source, R.id.gr_boost_countdown_readout, "field 'mCountdownReadout'", TextView.class);
    target.mBoostIcon = Utils.findRequiredViewAsType(source, R.id.gr_boost_icon, "field 'mBoostIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoostGameRoomsWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoostText = null;
    target.mBoostCostText = null;
    target.mShineImage = null;
    target.mBoostPurchaseButton = null;
    target.mCountdownReadout = null;
    target.mBoostIcon = null;

    // Detaching the listener stops later taps from reaching an unbound target.
    view7f090204.setOnClickListener(null);
    view7f090204 = null;
  }
}
