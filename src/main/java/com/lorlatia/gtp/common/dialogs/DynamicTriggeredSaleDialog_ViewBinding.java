/*
 * Wires the dialog's annotated fields to views in the inflated layout with ButterKnife, and
 * connects the close button, buy button and offer background to their click handlers. The
 * constructor looks up each view by id and fails with an exception if a required one is missing or
 * has the wrong type. unbind reverses the work by clearing every field and removing the three
 * click listeners, and it may run only once.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class DynamicTriggeredSaleDialog_ViewBinding implements Unbinder {
  private DynamicTriggeredSaleDialog target;

  /**
   * Keeps the view bound to offer_bg so unbind can remove its click listener; the next two fields
   * do the same for the buy button and the close button.
   */
  private View view2131297414;

  private View view2131296655;

  private View view2131296656;

  @UiThread
  public DynamicTriggeredSaleDialog_ViewBinding(final DynamicTriggeredSaleDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup assigns straight into the dialog's field, so those fields must stay non-private
    // for this class to reach them.
    target.defaultOutterImageBg = Utils.findRequiredViewAsType(source, R.id.default_bg, "field 'defaultOutterImageBg'", ImageView.class);
    target.serverOutterImageBg = Utils.findRequiredViewAsType(source, R.id.server_bg, "field 'serverOutterImageBg'", ImageView.class);
    target.outterFrame = Utils.findRequiredViewAsType(source, R.id.frame_bg, "field 'outterFrame'", ImageView.class);
    target.innerFrame = Utils.findRequiredViewAsType(source, R.id.inner_teal_border, "field 'innerFrame'", ImageView.class);
    target.innerFrameBg = Utils.findRequiredViewAsType(source, R.id.inner_frame_bg, "field 'innerFrameBg'", ImageView.class);
    target.smallInnerFrame = Utils.findRequiredViewAsType(source, R.id.small_inner_frame, "field 'smallInnerFrame'", ImageView.class);
    target.smallInnerFrameBg = Utils.findRequiredViewAsType(source, R.id.small_inner_frame_bg, "field 'smallInnerFrameBg'", ImageView.class);
    // The offer background is looked up once and reused both as the saleOfferBg field and as the
    // click target for cancelByBackgroundButton.
    view = Utils.findRequiredView(source, R.id.offer_bg, "field 'saleOfferBg' and method 'cancelByBackgroundButton'");
    target.saleOfferBg = Utils.castView(view, R.id.offer_bg, "field 'saleOfferBg'", ImageView.class);
    view2131297414 = view;
    // DebouncingOnClickListener ignores a second click that arrives before its posted reset runs,
    // so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelByBackgroundButton();
      }
    });
    target.mTimerText = Utils.findRequiredViewAsType(source, R.id.dts_timer, "field 'mTimerText'", TextView.class);
    target.mCoinsText = Utils.findRequiredViewAsType(source, R.id.dts_coins_text, "field 'mCoinsText'", TextView.class);
    target.mBonusValue = Utils.findRequiredViewAsType(source, R.id.dts_bonus_value, "field 'mBonusValue'", TextView.class);
    target.mBonusIcon = Utils.findRequiredViewAsType(source, R.id.dts_bonus_icon, "field 'mBonusIcon'", ImageView.class);
    target.mWasText = Utils.findRequiredViewAsType(source, R.id.dts_was, "field 'mWasText'", TextView.class);
    target.mWasAmountText = Utils.findRequiredViewAsType(source, R.id.dts_was_amount, "field 'mWasAmountText'", TextView.class);
    target.mBonusText = Utils.findRequiredViewAsType(source, R.id.dts_bonus_text, "field 'mBonusText'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dts_offer_sale, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dts_buy_button, "field 'mBuyButton' and method 'buyButton'");
    target.mBuyButton = Utils.castView(view, R.id.dts_buy_button, "field 'mBuyButton'", ConstraintLayout.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyButton();
      }
    });
    target.mBuyButtonText = Utils.findRequiredViewAsType(source, R.id.dts_btn_text, "field 'mBuyButtonText'", TextView.class);
    target.mBonusContainer = Utils.findRequiredViewAsType(source, R.id.dts_bonus_items_container, "field 'mBonusContainer'", FrameLayout.class);
    target.mStrikeThroughText = Utils.findRequiredView(source, R.id.dts_strike_through_text, "field 'mStrikeThroughText'");
    target.mDtsWasPriceContainer = Utils.findRequiredView(source, R.id.dts_was_price_container, "field 'mDtsWasPriceContainer'");
    target.mWasPriceText = Utils.findRequiredViewAsType(source, R.id.dts_was_price, "field 'mWasPriceText'", TextView.class);
    // The close button only needs a click handler, so it is stored for unbind but not assigned to
    // any field of the dialog.
    view = Utils.findRequiredView(source, R.id.dts_close_button, "method 'cancelButton'");
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicTriggeredSaleDialog target = this.target;
    // A second unbind call throws, because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer holds the dialog even while
    // the rest of unbind runs.
    this.target = null;

    target.defaultOutterImageBg = null;
    target.serverOutterImageBg = null;
    target.outterFrame = null;
    target.innerFrame = null;
    target.innerFrameBg = null;
    target.smallInnerFrame = null;
    target.smallInnerFrameBg = null;
    target.saleOfferBg = null;
    target.mTimerText = null;
    target.mCoinsText = null;
    target.mBonusValue = null;
    target.mBonusIcon = null;
    target.mWasText = null;
    target.mWasAmountText = null;
    target.mBonusText = null;
    target.mTitle = null;
    target.mBuyButton = null;
    target.mBuyButtonText = null;
    target.mBonusContainer = null;
    target.mStrikeThroughText = null;
    target.mDtsWasPriceContainer = null;
    target.mWasPriceText = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
    // longer keep a reference to it.
    view2131297414.setOnClickListener(null);
    view2131297414 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
  }
}
