/*
 * Looks up the four input fields and the sign-up button of NewUserDisplayNameAndPasswordFragment
 * by id and sends sign-up taps to onSignUpPressed. Each required lookup throws with the field's
 * name if the view is missing or is not a TextView. The fragment does not store the returned
 * binding.
 */
package com.lorlatia.foxwoods.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;

public class NewUserDisplayNameAndPasswordFragment_ViewBinding implements Unbinder {
  private NewUserDisplayNameAndPasswordFragment target;

  private View signUpButtonView;

  public NewUserDisplayNameAndPasswordFragment_ViewBinding(NewUserDisplayNameAndPasswordFragment target,
      View source) {
    this.target = target;

    target.mPassword = Utils.findRequiredViewAsType(source, R.id.new_user_edit_password, "field 'mPassword'", TextView.class);
    target.mPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.new_user_edit_confirm_password, "field 'mPasswordConfirm'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.new_user_edit_email, "field 'mEmail'", TextView.class);
    target.mDisplayName = Utils.findRequiredViewAsType(source, R.id.new_user_display_name, "field 'mDisplayName'", TextView.class);
    View view;
    // Looked up once and used both as the typed field and as the click source.
    view = Utils.findRequiredView(source, R.id.new_user_sign_up, "field 'mSignUpButon' and method 'onSignUpPressed'");
    target.mSignUpButon = Utils.castView(view, R.id.new_user_sign_up, "field 'mSignUpButon'", TextView.class);
    signUpButtonView = view;
    // The debouncing listener ignores a repeat tap that arrives before the main thread has moved
    // past the previous one, so the terms dialog is not requested twice in that window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpPressed();
      }
    });
  }

  @Override
  public void unbind() {
    NewUserDisplayNameAndPasswordFragment target = this.target;
    // A second unbind throws. The listener is removed so the button no longer calls into the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassword = null;
    target.mPasswordConfirm = null;
    target.mEmail = null;
    target.mDisplayName = null;
    target.mSignUpButon = null;

    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
  }
}
