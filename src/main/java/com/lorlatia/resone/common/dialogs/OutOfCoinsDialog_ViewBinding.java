/*
 * Wires OutOfCoinsDialog to its layout: five text views for the offered package go into its
 * fields, and the close, buy and coin store buttons get click listeners that call the dialog's
 * matching handlers. The three button views are held so that unbind can detach their listeners and
 * null every field, after which a second unbind throws. Binding must run on the UI thread after
 * the dialog content is set, because every lookup searches the window's decor view.
 */
package com.lorlatia.resone.common.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class OutOfCoinsDialog_ViewBinding implements Unbinder {
  private OutOfCoinsDialog target;

  private View closeButtonView;
  private View buyButtonView;
  private View coinStoreButtonView;

  @UiThread
  public OutOfCoinsDialog_ViewBinding(OutOfCoinsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutOfCoinsDialog_ViewBinding(final OutOfCoinsDialog target, View source) {
    this.target = target;

    View view;
    // Each field lookup throws, naming the field, when the id is absent or the view is not a
    // TextView; the dialog constructor writes package values into these right after binding, so
    // they must be non-null.
    target.mOrigContentsText = Utils.findRequiredViewAsType(source, R.id.out_of_coins_orig_contents, "field 'mOrigContentsText'", TextView.class);
    target.mBonusPercentText = Utils.findRequiredViewAsType(source, R.id.out_of_coins_bonus_percent, "field 'mBonusPercentText'", TextView.class);
    target.mContentsText = Utils.findRequiredViewAsType(source, R.id.out_of_coins_contents, "field 'mContentsText'", TextView.class);
    target.mBonusLoyaltyText = Utils.findRequiredViewAsType(source, R.id.out_of_coins_bonus_loyalty, "field 'mBonusLoyaltyText'", TextView.class);
    target.mPriceText = Utils.findRequiredViewAsType(source, R.id.out_of_coins_price, "field 'mPriceText'", TextView.class);

    view = Utils.findRequiredView(source, R.id.out_of_coins_close_button, "method 'onCloseButton'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButton();
      }
    });

    // Buy taps reach onBuyButton even before the store confirms the package; that method returns
    // early until its purchase flag is set.
    view = Utils.findRequiredView(source, R.id.out_of_coins_buy_button, "method 'onBuyButton'");
    buyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButton();
      }
    });

    view = Utils.findRequiredView(source, R.id.out_of_coins_coin_store_button, "method 'onCoinStoreButton'");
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
    OutOfCoinsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields marks the binding as spent, so a repeat call fails at
    // the check above.
    this.target = null;

    target.mOrigContentsText = null;
    target.mBonusPercentText = null;
    target.mContentsText = null;
    target.mBonusLoyaltyText = null;
    target.mPriceText = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    buyButtonView.setOnClickListener(null);
    buyButtonView = null;
    coinStoreButtonView.setOnClickListener(null);
    coinStoreButtonView = null;
  }

}
