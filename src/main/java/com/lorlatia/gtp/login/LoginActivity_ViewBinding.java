/*
 * Looks up LoginActivity's wait spinner view, assigns it to the activity's field, and clears that
 * field on unbind.
 */
package com.lorlatia.gtp.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.WaitSpinner;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root to search for the spinner.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mWaitSpinner = Utils.findRequiredViewAsType(source, R.id.wait_spinner, "field 'mWaitSpinner'", WaitSpinner.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is nulled on the first unbind, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaitSpinner = null;
  }
}
