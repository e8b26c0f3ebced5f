/*
 * ButterKnife binding for ReferrerRewardMessageDialog. The constructor fills the dialog's five
 * view fields from its window and wires the backer view to onCloseButton with a debouncing
 * listener. unbind clears those fields and the listener, and it may run only once.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class ReferrerRewardMessageDialog_ViewBinding implements Unbinder {
  private ReferrerRewardMessageDialog target;

  /**
   * Keeps the backer view so that unbind can detach its click listener.
   */
  private View view7f0901fc;

  @UiThread
  public ReferrerRewardMessageDialog_ViewBinding(ReferrerRewardMessageDialog target) {
    // Searches from the decor view, which requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferrerRewardMessageDialog_ViewBinding(final ReferrerRewardMessageDialog target,
      View source) {
    this.target = target;

    View view;
    target.mCoinAmount = Utils.findRequiredViewAsType(source, R.id.gm_coin_amount, "field 'mCoinAmount'", TextView.class);
    target.mLoyaltyAmount = Utils.findRequiredViewAsType(source, R.id.gm_loyalty_amount, "field 'mLoyaltyAmount'", TextView.class);
    target.mPlus = Utils.findRequiredViewAsType(source, R.id.gm_plus, "field 'mPlus'", TextView.class);
    target.mCoinIcon = Utils.findRequiredViewAsType(source, R.id.ui_gm_coin_icon, "field 'mCoinIcon'", ImageView.class);
    target.mLoyaltyIcon = Utils.findRequiredViewAsType(source, R.id.ui_gm_loyalty_icon, "field 'mLoyaltyIcon'", ImageView.class);
    // The backer view has no field of its own; it is used only as the close target.
    view = Utils.findRequiredView(source, R.id.gm_backer, "method 'onCloseButton'");
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferrerRewardMessageDialog target = this.target;
    // A second unbind throws instead of acting on bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinAmount = null;
    target.mLoyaltyAmount = null;
    target.mPlus = null;
    target.mCoinIcon = null;
    target.mLoyaltyIcon = null;

    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
  }
}
