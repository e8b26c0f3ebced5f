/*
 * ButterKnife binding for TOSConfirmationDialog. It binds no view fields, only debouncing click
 * listeners on the decline and accept buttons. unbind detaches those listeners once and throws if
 * it is called again.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class TOSConfirmationDialog_ViewBinding implements Unbinder {
  private TOSConfirmationDialog target;

  /**
   * Keeps the decline button view for unbind.
   */
  private View view7f090618;

  /**
   * Keeps the accept button view for unbind.
   */
  private View view7f090617;

  @UiThread
  public TOSConfirmationDialog_ViewBinding(TOSConfirmationDialog target) {
    // Searches from the dialog's decor view, so the content view must be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TOSConfirmationDialog_ViewBinding(final TOSConfirmationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.terms_decline, "method 'onDeclineClicked'");
    view7f090618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeclineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_accept, "method 'onAcceptClicked'");
    view7f090617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no dialog fields to clear here, so unbind only drops the target and detaches the
    // two listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090618.setOnClickListener(null);
    view7f090618 = null;
    view7f090617.setOnClickListener(null);
    view7f090617 = null;
  }
}
