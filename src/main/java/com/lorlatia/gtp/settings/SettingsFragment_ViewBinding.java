/*
 * Binds SettingsFragment's title text view and options layout from the inflated view by id,
 * failing if either id is missing. unbind clears both fields, so code that checks the layout for
 * null can tell the view is gone.
 */
package com.lorlatia.gtp.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.mSettingsTitle = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'mSettingsTitle'", TextView.class);
    target.mSettingsOptionsLayout = Utils.findRequiredViewAsType(source, R.id.settings_options_layout, "field 'mSettingsOptionsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingsTitle = null;
    target.mSettingsOptionsLayout = null;
  }
}
