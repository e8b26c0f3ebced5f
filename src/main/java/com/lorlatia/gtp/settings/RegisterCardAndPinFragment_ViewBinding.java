/*
 * Connects a RegisterCardAndPinFragment to its inflated layout: the constructor finds the card
 * number and PIN inputs and the next button by id, stores them in the fragment's fields, and
 * attaches click listeners that forward to onNext, cancelButtonPressed and helpButtonPressed. The
 * clickable views are also kept here, so unbind can detach their listeners and clear the
 * fragment's fields.
 */
package com.lorlatia.gtp.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class RegisterCardAndPinFragment_ViewBinding implements Unbinder {
  private RegisterCardAndPinFragment target;

  /**
   * Keeps the next button so unbind can remove its listener; the next two fields do the same for
   * the cancel and help buttons, which have no field on the fragment.
   */
  private View view2131427724;

  private View view2131427328;

  private View view2131427329;

  public RegisterCardAndPinFragment_ViewBinding(final RegisterCardAndPinFragment target,
      View source) {
    this.target = target;

    View view;
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.register_reward_loyalty_card_number, "field 'mCardNumber'", EditText.class);
    target.mPin = Utils.findRequiredViewAsType(source, R.id.register_reward_loyalty_card_pin, "field 'mPin'", EditText.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.new_user_next, "field 'mNewUserNext' and method 'onNext'");
    target.mNewUserNext = Utils.castView(view, R.id.new_user_next, "field 'mNewUserNext'", Button.class);
    view2131427724 = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // quick double tap calls onNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_register_loyalty_cancel_button, "method 'cancelButtonPressed'");
    view2131427328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_register_loyalty_help_button, "method 'helpButtonPressed'");
    view2131427329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterCardAndPinFragment target = this.target;
    // Because target is cleared before the fields, a second unbind call fails this check and
    // throws instead of clearing the listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNumber = null;
    target.mPin = null;
    target.mNewUserNext = null;

    view2131427724.setOnClickListener(null);
    view2131427724 = null;
    view2131427328.setOnClickListener(null);
    view2131427328 = null;
    view2131427329.setOnClickListener(null);
    view2131427329 = null;
  }
}
