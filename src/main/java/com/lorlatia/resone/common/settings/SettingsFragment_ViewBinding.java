/*
 * Sets SettingsFragment's two bound view fields from the inflated layout by id, and nulls them
 * again in unbind.
 */
package com.lorlatia.resone.common.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

/**
 * Manages the Settings ViewBinding
 */
public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view has a different class; the quoted
        // text names the field in that error.
        target.mSettingsTitle = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'mSettingsTitle'", TextView.class);
        target.mSettingsOptionsLayout = Utils.findRequiredViewAsType(source, R.id.settings_options_layout, "field 'mSettingsOptionsLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        // One binding can be released only once; the target is cleared first so any later call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingsTitle = null;
        target.mSettingsOptionsLayout = null;
    }
}
