/*
 * Looks up twelve views of the coin boost dialog and assigns each one to the dialog's matching
 * field. It sets no click listeners, so unbind only has to null those same twelve fields. The
 * one-argument constructor searches the dialog window's decor view. A second unbind throws.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class CoinBoostDialogBase_ViewBinding implements Unbinder {
  private CoinBoostDialogBase target;

  @UiThread
  public CoinBoostDialogBase_ViewBinding(CoinBoostDialogBase target) {
    // The decor view is the root of the dialog's view tree, so every layout id can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinBoostDialogBase_ViewBinding(CoinBoostDialogBase target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or is not of the given class, so the whole
    // bind fails at the first mismatch.
    target.mDialogCBTitle = Utils.findRequiredViewAsType(source, R.id.dialog_coin_boost_title, "field 'mDialogCBTitle'", TextView.class);
    target.mDialogCBCurrentMultiplier = Utils.findRequiredViewAsType(source, R.id.dialog_coin_boost_current_multiplier, "field 'mDialogCBCurrentMultiplier'", TextView.class);
    target.mCBDialogTitle = Utils.findRequiredViewAsType(source, R.id.coin_boost_dialog_title, "field 'mCBDialogTitle'", TextView.class);
    target.mCoinsAmount = Utils.findRequiredViewAsType(source, R.id.coin_boost_dialog_coins_amount, "field 'mCoinsAmount'", TextView.class);
    target.mCoinsImage = Utils.findRequiredViewAsType(source, R.id.coin_boost_dialog_coin_image, "field 'mCoinsImage'", ImageView.class);
    target.mLoyaltyAmount = Utils.findRequiredViewAsType(source, R.id.coin_boost_dialog_loyalty_amount, "field 'mLoyaltyAmount'", TextView.class);
    target.mLoyaltyImage = Utils.findRequiredViewAsType(source, R.id.coin_boost_dialog_loyalty_image, "field 'mLoyaltyImage'", ImageView.class);
    target.mFutureMultiplier = Utils.findRequiredViewAsType(source, R.id.coin_boost_dialog_future_multiplier, "field 'mFutureMultiplier'", TextView.class);
    target.mFutureLevel = Utils.findRequiredViewAsType(source, R.id.coin_boost_dialog_future_level, "field 'mFutureLevel'", TextView.class);
    target.mNextCoinBoostTitle = Utils.findRequiredViewAsType(source, R.id.cbd_next_coinboost_title, "field 'mNextCoinBoostTitle'", TextView.class);
    target.mNextCoinBoostAtLevelLabel = Utils.findRequiredViewAsType(source, R.id.cbd_at_level, "field 'mNextCoinBoostAtLevelLabel'", TextView.class);
    target.mCBLvlUpMsg = Utils.findRequiredViewAsType(source, R.id.coin_boost_dialog_level_up_message, "field 'mCBLvlUpMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinBoostDialogBase target = this.target;
    // The target is cleared before the fields, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's view fields are null, and any code that touches them will fail.
    target.mDialogCBTitle = null;
    target.mDialogCBCurrentMultiplier = null;
    target.mCBDialogTitle = null;
    target.mCoinsAmount = null;
    target.mCoinsImage = null;
    target.mLoyaltyAmount = null;
    target.mLoyaltyImage = null;
    target.mFutureMultiplier = null;
    target.mFutureLevel = null;
    target.mNextCoinBoostTitle = null;
    target.mNextCoinBoostAtLevelLabel = null;
    target.mCBLvlUpMsg = null;
  }
}
