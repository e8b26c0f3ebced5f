/*
 * Sets the four extra text views of CashCenterCoinBoost from the view's own layout, after the base
 * binding has set the shared ones, and clears them again on unbind. Lookups search the view
 * itself, so its layout must already be inflated when this is built.
 */
package com.lorlatia.resone.common.cashcenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.cashcenter.CashCenterCoinBoostBase_ViewBinding;

public class CashCenterCoinBoost_ViewBinding extends CashCenterCoinBoostBase_ViewBinding {
  private CashCenterCoinBoost target;

  @UiThread
  public CashCenterCoinBoost_ViewBinding(CashCenterCoinBoost target) {
    this(target, target);
  }

  @UiThread
  public CashCenterCoinBoost_ViewBinding(CashCenterCoinBoost target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view found is not a
    // TextView.
    target.mFutureMultiplier = Utils.findRequiredViewAsType(source, R.id.coin_boost_future_multiplier, "field 'mFutureMultiplier'", TextView.class);
    target.mFutureLevel = Utils.findRequiredViewAsType(source, R.id.coin_boost_future_level, "field 'mFutureLevel'", TextView.class);
    target.mTitle2a = Utils.findRequiredViewAsType(source, R.id.coin_boost_title_2a, "field 'mTitle2a'", TextView.class);
    target.mTitle2b = Utils.findRequiredViewAsType(source, R.id.coin_boost_title_2b, "field 'mTitle2b'", TextView.class);
  }

  @Override
  public void unbind() {
    CashCenterCoinBoost target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFutureMultiplier = null;
    target.mFutureLevel = null;
    target.mTitle2a = null;
    target.mTitle2b = null;

    // This class's fields are nulled before the base unbind clears its own, and a second unbind
    // throws at the null check above.
    super.unbind();
  }
}
