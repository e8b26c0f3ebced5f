/*
 * Binds WaitSpinner's mMainLayout to the wait_spinner_layout view found under the source view, and
 * unbind clears that field. The one-argument constructor searches the spinner itself. unbind may
 * run only once; a second call throws.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class WaitSpinner_ViewBinding implements Unbinder {
  private WaitSpinner target;

  @UiThread
  public WaitSpinner_ViewBinding(WaitSpinner target) {
    this(target, target);
  }

  @UiThread
  public WaitSpinner_ViewBinding(WaitSpinner target, View source) {
    this.target = target;

    // findRequiredView throws, naming the field, if no view has this id.
    target.mMainLayout = Utils.findRequiredView(source, R.id.wait_spinner_layout, "field 'mMainLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitSpinner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call fails the check above.
    this.target = null;

    target.mMainLayout = null;
  }
}
