/*
 * Wires NewUserAccountFragment to its inflated layout: the constructor looks up each required
 * view, assigns it to the fragment's field and attaches click listeners that call the five handler
 * methods. unbind reverses that by nulling the fields and detaching the listeners, and may be
 * called only once.
 */
package com.lorlatia.gtp.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class NewUserAccountFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; it becomes null after unbind.
   */
  private NewUserAccountFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view7f090474;

  private View view7f090229;

  private View view7f09022b;

  private View view7f090225;

  private View view7f090223;

  public NewUserAccountFragment_ViewBinding(final NewUserAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.new_user_edit_password, "field 'mPassword'", TextView.class);
    target.mPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.new_user_edit_confirm_password, "field 'mPasswordConfirm'", TextView.class);
    // One lookup serves both the sign-up field and its click handler.
    view = Utils.findRequiredView(source, R.id.new_user_sign_up, "field 'mSignUpButton' and method 'onSignUpPressed'");
    target.mSignUpButton = Utils.castView(view, R.id.new_user_sign_up, "field 'mSignUpButton'", TextView.class);
    view7f090474 = view;
    // The debouncing listener drops taps that arrive too close to a previous one, so a double tap
    // calls onSignUpPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpPressed();
      }
    });
    target.mUserEmailView = Utils.findRequiredViewAsType(source, R.id.new_user_email, "field 'mUserEmailView'", TextView.class);
    target.mUserEditEmailView = Utils.findRequiredViewAsType(source, R.id.new_user_edit_email, "field 'mUserEditEmailView'", EditText.class);
    target.mFirstNameEditView = Utils.findRequiredViewAsType(source, R.id.new_user_edit_first_name, "field 'mFirstNameEditView'", EditText.class);
    target.mLastNameEditView = Utils.findRequiredViewAsType(source, R.id.new_user_edit_last_name, "field 'mLastNameEditView'", EditText.class);
    target.mFirstLastNameLayout = Utils.findRequiredViewAsType(source, R.id.gtp_first_last_layout, "field 'mFirstLastNameLayout'", GridLayout.class);
    target.mNewUserCardAndPinLayout = Utils.findRequiredViewAsType(source, R.id.gtp_card_and_pin_layout, "field 'mNewUserCardAndPinLayout'", GridLayout.class);
    target.mNewUserCardNumber = Utils.findRequiredViewAsType(source, R.id.new_user_card_number, "field 'mNewUserCardNumber'", TextView.class);
    target.mNewUserCardPin = Utils.findRequiredViewAsType(source, R.id.new_user_card_pin, "field 'mNewUserCardPin'", EditText.class);
    target.mNewUserError1 = Utils.findRequiredViewAsType(source, R.id.new_user_error_1, "field 'mNewUserError1'", TextView.class);
    // Cancel, help and the two policy views have click handlers only, no fields.
    view = Utils.findRequiredView(source, R.id.gtp_new_account_cancel, "method 'onCancelPressed'");
    view7f090229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_new_account_help, "method 'onHelpPressed'");
    view7f09022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_login_tac_layout, "method 'onTermsAndConditionsPressed'");
    view7f090225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_login_privacy_layout, "method 'onPrivacyPressed'");
    view7f090223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPressed();
      }
    });
  }

  @Override
  public void unbind() {
    NewUserAccountFragment target = this.target;
    // A second call throws instead of failing on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassword = null;
    target.mPasswordConfirm = null;
    target.mSignUpButton = null;
    target.mUserEmailView = null;
    target.mUserEditEmailView = null;
    target.mFirstNameEditView = null;
    target.mLastNameEditView = null;
    target.mFirstLastNameLayout = null;
    target.mNewUserCardAndPinLayout = null;
    target.mNewUserCardNumber = null;
    target.mNewUserCardPin = null;
    target.mNewUserError1 = null;

    // Removing the listeners drops their reference to the fragment, so the views no longer keep it
    // reachable.
    view7f090474.setOnClickListener(null);
    view7f090474 = null;
    view7f090229.setOnClickListener(null);
    view7f090229 = null;
    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
    view7f090225.setOnClickListener(null);
    view7f090225 = null;
    view7f090223.setOnClickListener(null);
    view7f090223 = null;
  }
}
