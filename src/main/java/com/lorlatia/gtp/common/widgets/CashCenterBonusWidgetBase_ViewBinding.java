/*
 * Binds the timer TextView found under a source view into the target widget's mTimedBonusTimer
 * field, and clears that field on unbind. The binder keeps the target only until unbind, which may
 * run only once.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class CashCenterBonusWidgetBase_ViewBinding implements Unbinder {
    private CashCenterBonusWidgetBase target;

    public CashCenterBonusWidgetBase_ViewBinding(CashCenterBonusWidgetBase target) {
        // Uses the widget itself as the root that is searched for the timer view.
        this(target, target);
    }

    public CashCenterBonusWidgetBase_ViewBinding(CashCenterBonusWidgetBase target, View source) {
        this.target = target;

        target.mTimedBonusTimer = Utils.findRequiredViewAsType(source, R.id.cash_center_timed_bonus_timer, "field 'mTimedBonusTimer'", TextView.class);
    }

    @Override
    public void unbind() {
        CashCenterBonusWidgetBase target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimedBonusTimer = null;
    }
}
