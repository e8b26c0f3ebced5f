/*
 * Finds GenericDialog's six protected view fields in a view tree by id and type, and clears them
 * again in unbind; ButterKnife.bind(this) in the dialog leads here.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class GenericDialog_ViewBinding implements Unbinder {
  private GenericDialog target;

  public GenericDialog_ViewBinding(GenericDialog target) {
    // With no source given, the dialog window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public GenericDialog_ViewBinding(GenericDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // has another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.generic_dialog_title, "field 'mTitle'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.generic_dialog_text, "field 'mText'", TextView.class);
    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.generic_dialog_action_button, "field 'mOkButton'", Button.class);
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.generic_dialog_layout, "field 'mDialog'", ConstraintLayout.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", RelativeLayout.class);
    target.mChildLayout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'mChildLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GenericDialog target = this.target;
    // Unbinding works only once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mText = null;
    target.mOkButton = null;
    target.mDialog = null;
    target.mParentLayout = null;
    target.mChildLayout = null;
  }
}
