/*
 * Subclass of ReturnBonusFragmentBase that, after the base init, gives four inherited views their
 * images. Each drawable is looked up by resource name through
 * PropertySwitcherHelper.GetDrawableResourceID.
 */
package com.lorlatia.foxwoods.returnbonus;

import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.returnbonus.ReturnBonusFragmentBase;

public class ReturnBonusFragment extends ReturnBonusFragmentBase {

    @Override
    protected void init() {
        super.init();
        // super.init() runs first, so this override's image assignments come after anything the
        // base init does to the same views.
        setUpImageAssets();
    }

    @Override
    protected void setUpImageAssets() {
        // Each resource is resolved by its name string, so renaming a drawable means updating the
        // literal here.
        mReturnBonusBackground.setBackgroundResource(PropertySwitcherHelper.GetDrawableResourceID("bg_lobby_169"));
        mSpinButtonImage.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_bonus_spin_wheel_button"));
        mWheelTriangle.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_bonus_triangle"));
        mWheelFlasher.setImageResource(PropertySwitcherHelper.GetDrawableResourceID("ui_bonus_flasher"));
    }
}
