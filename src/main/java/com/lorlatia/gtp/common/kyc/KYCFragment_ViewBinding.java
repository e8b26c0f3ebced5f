/*
 * Connects a KYCFragment to the views in its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It also attaches debounced click
 * listeners that call the fragment's handler methods. The four clickable views are kept in fields
 * so unbind can later detach their listeners. unbind reverses all of this once, clearing the
 * fragment's view fields and the listeners, and a second call throws.
 */
package com.lorlatia.gtp.common.kyc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class KYCFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what makes a repeated unbind throw.
   */
  private KYCFragment target;

  private View dobClickView;
  private View cancelClickView;
  private View helpClickView;
  private View submitClickView;

  public KYCFragment_ViewBinding(final KYCFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.gtp_kyc_title, "field 'mTitle'", TextView.class);
    target.mFirstName =
        Utils.findRequiredViewAsType(source, R.id.kyc_first_name_input, "field 'mFirstName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.kyc_last_name_input, "field 'mLastName'", EditText.class);
    // One lookup serves both the field and the click handler. If the view is missing, the quoted
    // text names both in the failure message.
    View view =
        Utils.findRequiredView(source, R.id.kyc_edit_dob, "field 'mDOB' and method 'onSelectBirthDate'");
    target.mDOB = Utils.castView(view, R.id.kyc_edit_dob, "field 'mDOB'", EditText.class);
    dobClickView = view;
    // Debounced listener: repeat taps that arrive before the main thread re-enables clicks are
    // dropped, so onSelectBirthDate runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectBirthDate();
      }
    });
    target.mDOBError = Utils.findRequiredViewAsType(source, R.id.kyc_dob_error, "field 'mDOBError'", TextView.class);
    target.mAddress1 =
        Utils.findRequiredViewAsType(source, R.id.kyc_address1_input, "field 'mAddress1'", TextView.class);
    target.mSubmitEnabledImage =
        Utils.findRequiredViewAsType(source, R.id.kyc_submit_button_enabled, "field 'mSubmitEnabledImage'",
            ImageView.class);
    target.mSubmitButtonText =
        Utils.findRequiredViewAsType(source, R.id.kyc_submit_button_label, "field 'mSubmitButtonText'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.gtp_kyc_cancel, "field 'mCancelButton' and method 'cancelButtonClicked'");
    target.mCancelButton = Utils.castView(view, R.id.gtp_kyc_cancel, "field 'mCancelButton'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_kyc_help, "field 'mHelpButton' and method 'helpButtonClicked'");
    target.mHelpButton = Utils.castView(view, R.id.gtp_kyc_help, "field 'mHelpButton'", ImageView.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.helpButtonClicked();
      }
    });
    // Only a click handler is bound here, with no field. The tap is therefore received by the
    // whole submit panel, not by mSubmitEnabledImage or mSubmitButtonText.
    view = Utils.findRequiredView(source, R.id.kyc_submit_panel, "method 'submitButtonClicked'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KYCFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above instead of touching stale
    // views.
    this.target = null;

    target.mTitle = null;
    target.mFirstName = null;
    target.mLastName = null;
    target.mDOB = null;
    target.mDOBError = null;
    target.mAddress1 = null;
    target.mSubmitEnabledImage = null;
    target.mSubmitButtonText = null;
    target.mCancelButton = null;
    target.mHelpButton = null;

    // Each anonymous listener holds target. Removing them stops the old views from keeping the
    // fragment reachable.
    dobClickView.setOnClickListener(null);
    dobClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
