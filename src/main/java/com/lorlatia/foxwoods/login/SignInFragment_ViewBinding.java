/*
 * Connects SignInFragment's annotated fields and click handlers to the views of an inflated
 * layout, and disconnects them again. The constructor finds each view by id, casts it and assigns
 * it into the target. It attaches debouncing click listeners to the forgot-password text and the
 * sign-in button, forwarding to onForgotPasswordClicked and onSignIn. unbind clears the fields and
 * removes those listeners, and it may run only once.
 */
package com.lorlatia.foxwoods.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  private View forgotPasswordView;
  private View signInButtonView;

  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.sign_in_forgot_password, "field 'mForgotPasswordText' and method 'onForgotPasswordClicked'");
    target.mForgotPasswordText = Utils.castView(view, R.id.sign_in_forgot_password, "field 'mForgotPasswordText'", TextView.class);
    forgotPasswordView = view;
    // The debouncing listener suppresses repeat clicks in quick succession, which keeps one tap
    // from opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onForgotPasswordClicked();
      }
    });

    // The email and password views get no click listener here; the fragment sets the Go-key
    // handling on the password field itself.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.new_user_edit_email, "field 'mEmail'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.new_user_edit_password, "field 'mPassword'", TextView.class);

    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'mSignInButton' and method 'onSignIn'");
    target.mSignInButton = Utils.castView(view, R.id.sign_in_button, "field 'mSignInButton'", Button.class);
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onSignIn();
      }
    });
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    // Calling unbind a second time fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mForgotPasswordText = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mSignInButton = null;

    // Removing the listeners stops the kept views from calling back into a fragment whose bindings
    // are gone.
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
  }
}
