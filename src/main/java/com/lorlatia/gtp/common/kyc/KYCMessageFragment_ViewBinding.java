/*
 * Connects a KYCMessageFragment to its layout. The constructor finds the title, message, code and
 * OK button by id, assigns them to the fragment's fields and routes debounced OK clicks to
 * okButtonClicked. unbind clears those fields and the listener once, and calling it again throws
 * IllegalStateException.
 */
package com.lorlatia.gtp.common.kyc;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class KYCMessageFragment_ViewBinding implements Unbinder {
  private KYCMessageFragment target;

  private View okButtonClickView;

  public KYCMessageFragment_ViewBinding(final KYCMessageFragment target, View source) {
    this.target = target;

    target.mTitle =
        Utils.findRequiredViewAsType(source, R.id.kyc_results_title, "field 'mTitle'", TextView.class);
    target.mMessage =
        Utils.findRequiredViewAsType(source, R.id.kyc_results_message, "field 'mMessage'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.kyc_results_code, "field 'mCode'", TextView.class);
    // The OK button is looked up once and used for both the field and the click handler. castView
    // fails if the view is not a Button.
    View view = Utils.findRequiredView(source, R.id.kyc_results_ok_button, "field 'mOkButton' and method 'okButtonClicked'");
    target.mOkButton = Utils.castView(view, R.id.kyc_results_ok_button, "field 'mOkButton'", Button.class);
    okButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.okButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KYCMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMessage = null;
    target.mCode = null;
    target.mOkButton = null;

    // Detaching the listener drops the view's hold on the fragment through the anonymous class.
    okButtonClickView.setOnClickListener(null);
    okButtonClickView = null;
  }
}
