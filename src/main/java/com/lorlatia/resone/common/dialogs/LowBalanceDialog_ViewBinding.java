/*
 * Wires LowBalanceDialog to its layout by storing the bottom bar view in its field and attaching
 * click listeners that call onCloseButton and onCoinStoreButton. The two button views are kept so
 * that unbind can detach their listeners and drop every reference, after which those buttons no
 * longer reach the dialog.
 */
package com.lorlatia.resone.common.dialogs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class LowBalanceDialog_ViewBinding implements Unbinder {
  private LowBalanceDialog target;

  private View closeButtonView;
  private View coinStoreButtonView;

  @UiThread
  public LowBalanceDialog_ViewBinding(LowBalanceDialog target) {
    // With no explicit root, the dialog window's decor view is searched, so the content view must
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LowBalanceDialog_ViewBinding(final LowBalanceDialog target, View source) {
    this.target = target;

    View view;
    target.mLowBalanceBottomBar = Utils.findRequiredView(source, R.id.gtp_low_balance_bottom_bar, "field 'mLowBalanceBottomBar'");

    view = Utils.findRequiredView(source, R.id.low_balance_close_button, "method 'onCloseButton'");
    closeButtonView = view;
    // The debouncing listener swallows rapid repeat taps so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButton();
      }
    });

    view = Utils.findRequiredView(source, R.id.low_balance_coin_store_button, "method 'onCoinStoreButton'");
    coinStoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoinStoreButton();
      }
    });
  }

  @Override
  public void unbind() {
    LowBalanceDialog target = this.target;
    // Clearing target first means a second unbind call throws instead of touching already cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLowBalanceBottomBar = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    coinStoreButtonView.setOnClickListener(null);
    coinStoreButtonView = null;
  }

}
