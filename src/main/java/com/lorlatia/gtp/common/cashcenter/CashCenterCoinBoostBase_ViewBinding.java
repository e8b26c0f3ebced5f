/*
 * Sets CashCenterCoinBoostBase's multiplier label field and sends debounced promo button clicks to
 * promoCodeButtonClicked, and undoes both on unbind. The one-argument constructor uses the view
 * itself as the search root, which fits a compound view that inflated its own children.
 */
package com.lorlatia.gtp.common.cashcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class CashCenterCoinBoostBase_ViewBinding implements Unbinder {
  private CashCenterCoinBoostBase target;

  /**
   * Kept only so unbind can remove its click listener. It is not a field of the target.
   */
  private View promoCodeButton;

  public CashCenterCoinBoostBase_ViewBinding(CashCenterCoinBoostBase target) {
    this(target, target);
  }

  public CashCenterCoinBoostBase_ViewBinding(final CashCenterCoinBoostBase target, View source) {
    this.target = target;

    target.mCurrentMultiplier = Utils.findRequiredViewAsType(source, R.id.coin_boost_current_multiplier, "field 'mCurrentMultiplier'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.promo_code_button, "method 'promoCodeButtonClicked'");
    promoCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.promoCodeButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CashCenterCoinBoostBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentMultiplier = null;

    // The listener is detached before the reference is dropped. A second unbind throws because
    // target is already null.
    promoCodeButton.setOnClickListener(null);
    promoCodeButton = null;
  }
}
