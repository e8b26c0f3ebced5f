/*
 * Binds LoyaltyCardActivity's mWaitSpinner field to the wait_spinner view, failing if the layout
 * lacks it; unbind clears the field and throws on a second call.
 */
package com.lorlatia.gtp.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.WaitSpinner;

public class LoyaltyCardActivity_ViewBinding implements Unbinder {
  private LoyaltyCardActivity target;

  public LoyaltyCardActivity_ViewBinding(LoyaltyCardActivity target) {
    // Looks the view up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoyaltyCardActivity_ViewBinding(LoyaltyCardActivity target, View source) {
    this.target = target;

    target.mWaitSpinner = Utils.findRequiredViewAsType(source, R.id.wait_spinner, "field 'mWaitSpinner'", WaitSpinner.class);
  }

  @Override
  public void unbind() {
    LoyaltyCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaitSpinner = null;
  }
}
