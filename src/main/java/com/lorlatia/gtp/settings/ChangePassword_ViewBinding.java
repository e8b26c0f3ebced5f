/*
 * Connects a ChangePassword dialog to its views. The constructors look up each annotated view by
 * id, store it in the dialog's field, and route the submit and cancel views to onSubmitClicked and
 * onCancelClicked. unbind reverses this once, clearing the fields and both click listeners.
 */
package com.lorlatia.gtp.settings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class ChangePassword_ViewBinding implements Unbinder {
  private ChangePassword target;

  private View view7f0900d9;

  private View view7f0900da;

  /**
   * Uses the dialog window's decor view as the lookup root, so the content view must already be
   * set when this runs.
   */
  public ChangePassword_ViewBinding(ChangePassword target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id or a wrong view type throws at bind time, naming the
   * quoted field or method in the message.
   */
  public ChangePassword_ViewBinding(final ChangePassword target, View source) {
    this.target = target;

    View view;
    target.mPasswordNew = Utils.findRequiredViewAsType(source, R.id.change_password_new, "field 'mPasswordNew'", AppCompatEditText.class);
    target.mPasswordNewConfirm = Utils.findRequiredViewAsType(source, R.id.change_password_new_confirm, "field 'mPasswordNewConfirm'", AppCompatEditText.class);
    target.mPasswordOld = Utils.findRequiredViewAsType(source, R.id.change_password_old, "field 'mPasswordOld'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_submit_button, "field 'mSubmitButton' and method 'onSubmitClicked'");
    target.mSubmitButton = Utils.castView(view, R.id.change_password_submit_button, "field 'mSubmitButton'", Button.class);
    view7f0900d9 = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession after one
    // it has just handled. A fast double tap therefore starts a single change request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pwd_cancel, "field 'mCancelButton' and method 'onCancelClicked'");
    target.mCancelButton = Utils.castView(view, R.id.change_pwd_cancel, "field 'mCancelButton'", LinearLayout.class);
    view7f0900da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClicked();
      }
    });
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.change_password_error, "field 'mErrorContainer'", LinearLayout.class);
    target.mChangePasswordErrorText = Utils.findRequiredViewAsType(source, R.id.change_password_error_text, "field 'mChangePasswordErrorText'", TextView.class);
    target.mPasswordCriteria = Utils.findRequiredViewAsType(source, R.id.password_criteria_text, "field 'mPasswordCriteria'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second call throws because target is cleared here. Clearing the listeners below also stops
    // the views from holding references back to the dialog.
    ChangePassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordNew = null;
    target.mPasswordNewConfirm = null;
    target.mPasswordOld = null;
    target.mSubmitButton = null;
    target.mCancelButton = null;
    target.mErrorContainer = null;
    target.mChangePasswordErrorText = null;
    target.mPasswordCriteria = null;

    view7f0900d9.setOnClickListener(null);
    view7f0900d9 = null;
    view7f0900da.setOnClickListener(null);
    view7f0900da = null;
  }
}
