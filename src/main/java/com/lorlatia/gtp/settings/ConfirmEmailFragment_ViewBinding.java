/*
 * Binds a ConfirmEmailFragment to views inside its inflated layout. The constructor assigns the
 * input, image and label fields and routes cancel-button clicks to onCancel, passing the clicked
 * view. unbind may run only once and clears the fields and the click listener.
 */
package com.lorlatia.gtp.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class ConfirmEmailFragment_ViewBinding implements Unbinder {
  private ConfirmEmailFragment target;

  private View view7f09020a;

  /**
   * The layout root is passed in explicitly because a fragment has no window of its own. A missing
   * or mistyped view throws here.
   */
  public ConfirmEmailFragment_ViewBinding(final ConfirmEmailFragment target, View source) {
    this.target = target;

    View view;
    target.mEditEmailText = Utils.findRequiredViewAsType(source, R.id.confirm_email_input, "field 'mEditEmailText'", EditText.class);
    target.mSubmitButtonEnabled = Utils.findRequiredViewAsType(source, R.id.confirm_email_submit_button_enabled, "field 'mSubmitButtonEnabled'", ImageView.class);
    target.mSubmitButtonLabel = Utils.findRequiredViewAsType(source, R.id.confirm_email_submit_button_label, "field 'mSubmitButtonLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gtp_confirm_email_cancel_button, "method 'onCancel'");
    view7f09020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmEmailFragment target = this.target;
    // A second unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditEmailText = null;
    target.mSubmitButtonEnabled = null;
    target.mSubmitButtonLabel = null;

    view7f09020a.setOnClickListener(null);
    view7f09020a = null;
  }
}
