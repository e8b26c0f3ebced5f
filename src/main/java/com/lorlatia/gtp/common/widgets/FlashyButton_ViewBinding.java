/*
 * Binds FlashyButton's label and shine image from source by id. unbind clears both fields and
 * throws IllegalStateException if it is called a second time.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class FlashyButton_ViewBinding implements Unbinder {
  private FlashyButton target;

  /**
   * Searches the button's own view hierarchy.
   */
  public FlashyButton_ViewBinding(FlashyButton target) {
    this(target, target);
  }

  public FlashyButton_ViewBinding(FlashyButton target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or if the view found is not the requested type.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.flashy_button_label, "field 'mLabel'", TextView.class);
    target.mShineImage = Utils.findRequiredViewAsType(source, R.id.flashy_button_shine, "field 'mShineImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FlashyButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mShineImage = null;
  }
}
