/*
 * Binds the bonus link dialog's two text views and its action button, then undoes that binding on
 * request. The one-argument constructor searches the dialog window's decor view. Button clicks
 * pass through a DebouncingOnClickListener and reach onButtonClicked. unbind clears the fields and
 * the listener, and it works only once.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class BonusLinkDialog_ViewBinding implements Unbinder {
  private BonusLinkDialog target;

  /**
   * Holds the action button so unbind can detach its click listener later.
   */
  private View view7f090067;

  @UiThread
  public BonusLinkDialog_ViewBinding(BonusLinkDialog target) {
    // The decor view is the root of the dialog's whole view tree, so every id in the layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BonusLinkDialog_ViewBinding(final BonusLinkDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or has the wrong type, so a layout mismatch
    // fails at bind time.
    target.contentMessage = Utils.findRequiredViewAsType(source, R.id.bonus_link_dialog_content, "field 'contentMessage'", TextView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.bonus_link_dialog_title, "field 'dialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bonus_link_dialog_action_button, "method 'onButtonClicked'");
    view7f090067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BonusLinkDialog target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentMessage = null;
    target.dialogTitle = null;

    view7f090067.setOnClickListener(null);
    view7f090067 = null;
  }
}
