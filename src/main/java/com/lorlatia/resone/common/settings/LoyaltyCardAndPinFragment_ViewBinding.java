/*
 * Butter Knife binding for LoyaltyCardAndPinFragment. The constructor looks up the fragment's
 * views in source, assigns its fields and wires the two click handlers through debouncing
 * listeners. unbind clears the fields and listeners again and may run only once per binding.
 */
package com.lorlatia.resone.common.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class LoyaltyCardAndPinFragment_ViewBinding implements Unbinder {
  private LoyaltyCardAndPinFragment target;

  /**
   * Kept so unbind can detach the submit button's click listener.
   */
  private View view7f090521;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view7f090423;

  public LoyaltyCardAndPinFragment_ViewBinding(final LoyaltyCardAndPinFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from source or has the wrong type, so the
    // layout must contain all four views.
    target.mLoyaltyCardNumber = Utils.findRequiredViewAsType(source, R.id.loyalty_card_number, "field 'mLoyaltyCardNumber'", EditText.class);
    target.mLoyaltyCardPin = Utils.findRequiredViewAsType(source, R.id.loyalty_card_pin, "field 'mLoyaltyCardPin'", EditText.class);
    // One lookup serves both the mSubmitButton field and the linkCard click, so the view is cast
    // separately on the next line.
    view = Utils.findRequiredView(source, R.id.register_loyalty_card, "field 'mSubmitButton' and method 'linkCard'");
    target.mSubmitButton = Utils.castView(view, R.id.register_loyalty_card, "field 'mSubmitButton'", Button.class);
    view7f090521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.loyalty_card_back_to_settings, "method 'onBackToSettingsClicked'");
    view7f090423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoyaltyCardAndPinFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoyaltyCardNumber = null;
    target.mLoyaltyCardPin = null;
    target.mSubmitButton = null;

    view7f090521.setOnClickListener(null);
    view7f090521 = null;
    view7f090423.setOnClickListener(null);
    view7f090423 = null;
  }
}
