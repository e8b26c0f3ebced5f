/*
 * Looks up the off, on and bright images of a Led by id and stores them in its fields, then nulls
 * them on unbind, which may run only once.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class Led_ViewBinding implements Unbinder {
  private Led target;

  public Led_ViewBinding(Led target) {
    this(target, target);
  }

  public Led_ViewBinding(Led target, View source) {
    this.target = target;

    // A missing id or a view that is not an ImageView throws IllegalStateException, naming the
    // field in the message.
    target.mLedOff = Utils.findRequiredViewAsType(source, R.id.led_off, "field 'mLedOff'", ImageView.class);
    target.mLedOn = Utils.findRequiredViewAsType(source, R.id.led_on, "field 'mLedOn'", ImageView.class);
    target.mLedBright = Utils.findRequiredViewAsType(source, R.id.led_bright, "field 'mLedBright'", ImageView.class);
  }

  @Override
  public void unbind() {
    Led target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLedOff = null;
    target.mLedOn = null;
    target.mLedBright = null;
  }
}
