/*
 * Binds SignUpFragment's view fields and four click handlers (date of birth, submit, cancel, help)
 * to one inflated view tree, and undoes that binding in unbind. The constructor looks up each id
 * under source. It throws if a required view is missing or has the wrong type, and the quoted text
 * names the field or method in that error. The four clickable views are kept here only so unbind
 * can clear their listeners. After unbind, the target's fields are null and a second unbind throws
 * IllegalStateException.
 */
package com.lorlatia.gtp.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

/**
 * Wires SignUpFragment's @BindView fields and @OnClick handlers to the inflated layout, as
 * ButterKnife's generated bindings do. unbind() undoes this and may run only once.
 */
public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and a null value is how a second unbind is
   * detected.
   */
  private SignUpFragment target;

  private View dobClickView;
  private View submitClickView;
  private View cancelClickView;
  private View helpClickView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.signup_input_first_name, "field 'mFirstName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.signup_input_last_name, "field 'mLastName'", EditText.class);
    // The date-of-birth view is both a field and a click target. It is found once as a plain View,
    // cast for the field, and the same instance then gets the listener.
    View view = Utils.findRequiredView(source, R.id.signup_edit_dob, "field 'mBirthdaySelect' and method 'onSelectBirthDate'");
    target.mBirthdaySelect = Utils.castView(view, R.id.signup_edit_dob, "field 'mBirthdaySelect'", EditText.class);
    dobClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's queue has run once,
    // so a quick double tap calls onSelectBirthDate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectBirthDate();
      }
    });
    target.mDOBError = Utils.findRequiredViewAsType(source, R.id.signup_dob_error, "field 'mDOBError'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.signup_input_email, "field 'mEmail'", EditText.class);
    target.mPwd1 = Utils.findRequiredViewAsType(source, R.id.signup_edit_pwd, "field 'mPwd1'", EditText.class);
    target.mPwd2 = Utils.findRequiredViewAsType(source, R.id.signup_edit_pwd2, "field 'mPwd2'", EditText.class);
    target.mPwdInvalid = Utils.findRequiredViewAsType(source, R.id.signup_pwd_invalid, "field 'mPwdInvalid'", TextView.class);
    target.mSubmitButtonText = Utils.findRequiredViewAsType(source, R.id.signup_submit_button_label, "field 'mSubmitButtonText'", TextView.class);
    target.mSubmitEnabledImage = Utils.findRequiredViewAsType(source, R.id.signup_submit_button_enabled, "field 'mSubmitEnabledImage'", ImageView.class);
    // The submit, cancel and help views are looked up only to attach their listeners; the fragment
    // keeps no field for them.
    view = Utils.findRequiredView(source, R.id.signup_submit_button, "method 'signUpButtonClicked'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.signUpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_cancel_button, "method 'cancelButtonClicked'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gtp_help_button, "method 'helpButtonClicked'");
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.helpButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // target is cleared before anything else, so the binding counts as released even if a later
    // step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views of a layout that is being torn
    // down.
    target.mFirstName = null;
    target.mLastName = null;
    target.mBirthdaySelect = null;
    target.mDOBError = null;
    target.mEmail = null;
    target.mPwd1 = null;
    target.mPwd2 = null;
    target.mPwdInvalid = null;
    target.mSubmitButtonText = null;
    target.mSubmitEnabledImage = null;

    // Each anonymous listener captures target. Removing the listeners means views that outlive the
    // fragment no longer keep the fragment reachable.
    dobClickView.setOnClickListener(null);
    dobClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
  }
}
