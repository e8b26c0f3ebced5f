/*
 * Binds the fields of a KYCExtraInfoFragment to views found by ID in a source view. It also sends
 * clicks on the cancel label and on the submit panel to the fragment's handlers. The constructor
 * does all the lookups and keeps the two clicked views. unbind then clears the fields and
 * listeners, and it may run only once per binding.
 */
package com.lorlatia.gtp.common.kyc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class KYCExtraInfoFragment_ViewBinding implements Unbinder {
  private KYCExtraInfoFragment target;

  /**
   * Cancel view, kept only so unbind can remove its click listener.
   */
  private View view7f090212;

  /**
   * Submit panel view, kept for the same reason.
   */
  private View view7f0902ed;

  /**
   * Each required lookup throws if its ID is missing from the layout or has the wrong type, and
   * the error message names the field.
   */
  public KYCExtraInfoFragment_ViewBinding(final KYCExtraInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.gtp_kexfo_title, "field 'mTitle'", TextView.class);
    target.mKexfoDocTypeSpinner = Utils.findRequiredViewAsType(source, R.id.kexfo_document_type, "field 'mKexfoDocTypeSpinner'", Spinner.class);
    target.mKexfoCountrySpinner = Utils.findRequiredViewAsType(source, R.id.kexfo_country, "field 'mKexfoCountrySpinner'", Spinner.class);
    target.mKexfoDocType = Utils.findRequiredViewAsType(source, R.id.kexfo_document_input, "field 'mKexfoDocType'", EditText.class);
    target.mCountryContainer = Utils.findRequiredViewAsType(source, R.id.kexfo_country_container, "field 'mCountryContainer'", ConstraintLayout.class);
    target.mKexfoSwitch = Utils.findRequiredViewAsType(source, R.id.kexfo_consent_switch, "field 'mKexfoSwitch'", SwitchCompat.class);
    target.mKexfoMiddlName = Utils.findRequiredViewAsType(source, R.id.kexfo_middle_name_input, "field 'mKexfoMiddlName'", EditText.class);
    target.mSubmitEnabledImage = Utils.findRequiredViewAsType(source, R.id.kexfo_submit_button_enabled, "field 'mSubmitEnabledImage'", ImageView.class);
    target.mSubmitButtonText = Utils.findRequiredViewAsType(source, R.id.kexfo_submit_button_label, "field 'mSubmitButtonText'", TextView.class);
    // The cancel view is both a field and a click target, so it is found once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.gtp_kexfo_cancel, "field 'mKexfoCancel' and method 'cancelButtonClicked'");
    target.mKexfoCancel = Utils.castView(view, R.id.gtp_kexfo_cancel, "field 'mKexfoCancel'", TextView.class);
    view7f090212 = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelButtonClicked();
      }
    });
    target.mKexfoHelp = Utils.findRequiredViewAsType(source, R.id.gtp_kexfo_help, "field 'mKexfoHelp'", ImageView.class);
    // The submit panel is bound only for its click, and no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.kexfo_submit_panel, "method 'submitButtonClicked'");
    view7f0902ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KYCExtraInfoFragment target = this.target;
    // A second unbind on the same binding fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mKexfoDocTypeSpinner = null;
    target.mKexfoCountrySpinner = null;
    target.mKexfoDocType = null;
    target.mCountryContainer = null;
    target.mKexfoSwitch = null;
    target.mKexfoMiddlName = null;
    target.mSubmitEnabledImage = null;
    target.mSubmitButtonText = null;
    target.mKexfoCancel = null;
    target.mKexfoHelp = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    view7f090212.setOnClickListener(null);
    view7f090212 = null;
    view7f0902ed.setOnClickListener(null);
    view7f0902ed = null;
  }
}
