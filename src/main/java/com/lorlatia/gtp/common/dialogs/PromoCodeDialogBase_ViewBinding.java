/*
 * ButterKnife binding for PromoCodeDialogBase. The constructor finds each bound view in the
 * dialog's window and stores it in the dialog's fields. It also attaches debouncing click
 * listeners that call onSubmitButton and OnCloseButton. unbind reverses this by clearing the
 * dialog's fields and detaching both listeners; it works once, and a second call throws
 * IllegalStateException. findRequiredView fails when an id is absent from the layout, so the
 * layout and the bound ids must stay in step.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class PromoCodeDialogBase_ViewBinding implements Unbinder {
  private PromoCodeDialogBase target;

  /**
   * Keeps the close button view so that unbind can detach its listener.
   */
  private View view7f0904e4;

  /**
   * Keeps the submit button view so that unbind can detach its listener.
   */
  private View view7f0904ee;

  @UiThread
  public PromoCodeDialogBase_ViewBinding(PromoCodeDialogBase target) {
    // Searches from the window's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoCodeDialogBase_ViewBinding(final PromoCodeDialogBase target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.promo_code_title, "field 'mTitleText'", TextView.class);
    target.mPromoCodeEntry = Utils.findRequiredViewAsType(source, R.id.promo_code_entry_field, "field 'mPromoCodeEntry'", EditText.class);
    target.mRewardCoinIcon = Utils.findRequiredViewAsType(source, R.id.promo_code_reward_coin_icon, "field 'mRewardCoinIcon'", ImageView.class);
    target.mRewardLoyaltyIcon = Utils.findRequiredViewAsType(source, R.id.promo_code_reward_loyalty_icon, "field 'mRewardLoyaltyIcon'", ImageView.class);
    target.mRewardAmountText = Utils.findRequiredViewAsType(source, R.id.promo_code_reward_amount, "field 'mRewardAmountText'", TextView.class);
    // The submit button is both a field and a click target, so it is found once, then cast to
    // Button and given a listener.
    view = Utils.findRequiredView(source, R.id.promo_code_submit_button, "field 'mSubmitButton' and method 'onSubmitButton'");
    target.mSubmitButton = Utils.castView(view, R.id.promo_code_submit_button, "field 'mSubmitButton'", Button.class);
    view7f0904ee = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier bound click is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButton();
      }
    });
    target.mErrorTextArea = Utils.findRequiredViewAsType(source, R.id.promo_code_error_text_area, "field 'mErrorTextArea'", FrameLayout.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.promo_code_error_text, "field 'mErrorText'", TextView.class);
    // The close button is only a click target and has no field, so it is found but not cast.
    view = Utils.findRequiredView(source, R.id.promo_code_close_button, "method 'OnCloseButton'");
    view7f0904e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCloseButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoCodeDialogBase target = this.target;
    // Stops a second unbind, which would otherwise dereference the listener views that have
    // already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mPromoCodeEntry = null;
    target.mRewardCoinIcon = null;
    target.mRewardLoyaltyIcon = null;
    target.mRewardAmountText = null;
    target.mSubmitButton = null;
    target.mErrorTextArea = null;
    target.mErrorText = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // into the dialog.
    view7f0904ee.setOnClickListener(null);
    view7f0904ee = null;
    view7f0904e4.setOnClickListener(null);
    view7f0904e4 = null;
  }
}
