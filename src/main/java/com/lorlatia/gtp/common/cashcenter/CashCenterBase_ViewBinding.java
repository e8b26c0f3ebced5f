/*
 * Looks up six views under a root view and stores them in fields of a CashCenterBase, then clears
 * the same fields on unbind. The constructor fills the fields. unbind works only once: it nulls
 * its own target reference and throws if called again.
 */
package com.lorlatia.gtp.common.cashcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.FitParentScaleAspectImageView;

public class CashCenterBase_ViewBinding implements Unbinder {
  private CashCenterBase target;

  public CashCenterBase_ViewBinding(CashCenterBase target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // and the quoted text names the field in that error.
    target.mHeaderSpace = Utils.findRequiredViewAsType(source, R.id.header_space, "field 'mHeaderSpace'", Space.class);
    target.mCashCenterItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cash_center_items_recycler_view, "field 'mCashCenterItemsRecyclerView'", RecyclerView.class);
    // This field gets a plain View with no type check, unlike the other five.
    target.mNoItemsLayout = Utils.findRequiredView(source, R.id.cash_center_no_items_available, "field 'mNoItemsLayout'");
    target.mCurrencyNewsBanner = Utils.findRequiredViewAsType(source, R.id.cash_center_currency_news, "field 'mCurrencyNewsBanner'", FitParentScaleAspectImageView.class);
    // The coin boost class is named in full here, so it resolves from that package and not from
    // this one.
    target.mCoinBoost = Utils.findRequiredViewAsType(source, R.id.coin_boost_display, "field 'mCoinBoost'", com.lorlatia.resone.common.cashcenter.CashCenterCoinBoost.class);
    target.cashCenterImageBackground = Utils.findRequiredViewAsType(source, R.id.cashcenter_background_image, "field 'cashCenterImageBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    CashCenterBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same six fields the constructor set, so the target keeps no view references
    // after unbind.
    target.mHeaderSpace = null;
    target.mCashCenterItemsRecyclerView = null;
    target.mNoItemsLayout = null;
    target.mCurrencyNewsBanner = null;
    target.mCoinBoost = null;
    target.cashCenterImageBackground = null;
  }
}
