/*
 * Connects a fragment's layout views to its fields and click handlers, and later disconnects them.
 * The constructor finds each required view in the source view by id and assigns it, cast to the
 * expected widget type, to a field on the target. Three views get debounced click listeners that
 * forward to the target's methods, and those views are kept here so their listeners can be removed
 * later. `unbind` clears every field and listener and may run only once per binding, because a
 * second call throws.
 */
package com.lorlatia.gtp.common.kyc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class KYCExperianAddressFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so `unbind` can clear the target's fields; it is set to null there, which marks the
   * bindings as cleared.
   */
  private KYCExperianAddressFragment target;

  /**
   * Each of these three view fields holds a clickable view whose listener this class set, so that
   * `unbind` can detach the listener.
   */
  private View view7f090305;

  private View view7f090218;

  private View view7f09031d;

  public KYCExperianAddressFragment_ViewBinding(final KYCExperianAddressFragment target,
      View source) {
    this.target = target;

    View view;
    // Each quoted string describes the binding for Butterknife's error message, which is raised if
    // the id is missing from the source view or the view has the wrong type.
    target.mAutoCompleteContainer = Utils.findRequiredViewAsType(source, R.id.kyc_experian_autocomplete_container, "field 'mAutoCompleteContainer'", ConstraintLayout.class);
    target.mManualContainer = Utils.findRequiredViewAsType(source, R.id.kyc_experian_manual_entry_container, "field 'mManualContainer'", ConstraintLayout.class);
    // The label is looked up once and then cast separately, because the same view serves as both a
    // field and a click target.
    view = Utils.findRequiredView(source, R.id.kyc_experian_address_function_label, "field 'mAddressFunctionLabel' and method 'switchInputMethod'");
    target.mAddressFunctionLabel = Utils.castView(view, R.id.kyc_experian_address_function_label, "field 'mAddressFunctionLabel'", TextView.class);
    view7f090305 = view;
    // Butterknife's debouncing listener drops rapid repeat clicks, so a double tap makes one
    // `switchInputMethod` call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchInputMethod();
      }
    });
    target.mSearchStatus = Utils.findRequiredViewAsType(source, R.id.kyc_experian_search_status, "field 'mSearchStatus'", TextView.class);
    target.mOKEnabledImage = Utils.findRequiredViewAsType(source, R.id.kyc_experian_submit_button_enabled, "field 'mOKEnabledImage'", ImageView.class);
    target.mOKButtonText = Utils.findRequiredViewAsType(source, R.id.kyc_experian_submit_button_label, "field 'mOKButtonText'", TextView.class);
    target.mExperianAddressNumberInput = Utils.findRequiredViewAsType(source, R.id.kyc_experian_address_number_input, "field 'mExperianAddressNumberInput'", EditText.class);
    target.mExperianAddressStreetNameInput = Utils.findRequiredViewAsType(source, R.id.kyc_experian_address_street_name_input, "field 'mExperianAddressStreetNameInput'", EditText.class);
    target.mExperianAddressUnitNumberInput = Utils.findRequiredViewAsType(source, R.id.kyc_experian_address_unit_number_input, "field 'mExperianAddressUnitNumberInput'", EditText.class);
    target.mExperianAddressStreetTypeSpinner = Utils.findRequiredViewAsType(source, R.id.kyc_experian_street_type_spinner, "field 'mExperianAddressStreetTypeSpinner'", Spinner.class);
    target.mExperianCityInput = Utils.findRequiredViewAsType(source, R.id.kyc_experian_city_input, "field 'mExperianCityInput'", EditText.class);
    target.mExperianStateInput = Utils.findRequiredViewAsType(source, R.id.kyc_experian_state_input, "field 'mExperianStateInput'", EditText.class);
    target.mExperianStateSpinner = Utils.findRequiredViewAsType(source, R.id.kyc_experian_state_spinner, "field 'mExperianStateSpinner'", Spinner.class);
    target.mExperianPostalCodeInput = Utils.findRequiredViewAsType(source, R.id.kyc_experian_postalcode_input, "field 'mExperianPostalCodeInput'", EditText.class);
    target.mExperianAddressCountrySpinner = Utils.findRequiredViewAsType(source, R.id.kexfo_experian_address_country_spinner, "field 'mExperianAddressCountrySpinner'", Spinner.class);
    target.mKycExperianCountrySpinner = Utils.findRequiredViewAsType(source, R.id.kyc_experian_country_spinner, "field 'mKycExperianCountrySpinner'", Spinner.class);
    // Cancel is bound only for its click and has no field on the target.
    view = Utils.findRequiredView(source, R.id.gtp_kyc_cancel, "method 'cancelButtonClicked'");
    view7f090218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelButtonClicked();
      }
    });
    // The whole submit panel is the click target, not the image or label inside it.
    view = Utils.findRequiredView(source, R.id.kyc_experian_submit_panel, "method 'onOkClicked'");
    view7f09031d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and `this.target` is nulled before any field is touched, so
    // a repeated call fails at the null check instead of clearing twice.
    KYCExperianAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field on the fragment is null, so fragment code that runs after
    // unbinding must not use them.
    target.mAutoCompleteContainer = null;
    target.mManualContainer = null;
    target.mAddressFunctionLabel = null;
    target.mSearchStatus = null;
    target.mOKEnabledImage = null;
    target.mOKButtonText = null;
    target.mExperianAddressNumberInput = null;
    target.mExperianAddressStreetNameInput = null;
    target.mExperianAddressUnitNumberInput = null;
    target.mExperianAddressStreetTypeSpinner = null;
    target.mExperianCityInput = null;
    target.mExperianStateInput = null;
    target.mExperianStateSpinner = null;
    target.mExperianPostalCodeInput = null;
    target.mExperianAddressCountrySpinner = null;
    target.mKycExperianCountrySpinner = null;

    // Each listener is removed before its reference is dropped, so no view left alive elsewhere
    // can still call into the target.
    view7f090305.setOnClickListener(null);
    view7f090305 = null;
    view7f090218.setOnClickListener(null);
    view7f090218 = null;
    view7f09031d.setOnClickListener(null);
    view7f09031d = null;
  }
}
