/*
 * Connects the return bonus fragment's view fields to views looked up by id in its inflated layout
 * and forwards taps on the spin view to the fragment's onClick. unbind reverses this: it nulls
 * every field and detaches the click listener, and it may run only once.
 */
package com.lorlatia.gtp.returnbonus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class ReturnBonusFragmentBase_ViewBinding implements Unbinder {
  private ReturnBonusFragmentBase target;

  private View viewReturnBonusSpin;

  public ReturnBonusFragmentBase_ViewBinding(final ReturnBonusFragmentBase target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no view with this id, and the message names the field
    // and method.
    view = Utils.findRequiredView(source, R.id.return_bonus_spin, "field 'mSpinButton' and method 'onClick'");
    target.mSpinButton = view;
    viewReturnBonusSpin = view;
    // Taps pass through a debouncing listener before reaching onClick, which filters rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each typed lookup throws if the id is missing or the view is not of the given class.
    target.mSpinButtonImage = Utils.findRequiredViewAsType(source, R.id.ui_bonus_spin_wheel_button, "field 'mSpinButtonImage'", ImageView.class);
    target.mWheelLayout = Utils.findRequiredViewAsType(source, R.id.return_bonus_wheel, "field 'mWheelLayout'", ConstraintLayout.class);
    target.mWheelLayoutComposite = Utils.findRequiredViewAsType(source, R.id.return_bonus_wheel_composite, "field 'mWheelLayoutComposite'", ConstraintLayout.class);
    target.mWheelFlasher = Utils.findRequiredViewAsType(source, R.id.return_bonus_wheel_flasher, "field 'mWheelFlasher'", ImageView.class);
    target.mWheelTriangle = Utils.findRequiredViewAsType(source, R.id.return_bonus_wheel_triangle, "field 'mWheelTriangle'", ImageView.class);
    target.mReturnBonusBackground = Utils.findRequiredViewAsType(source, R.id.return_bonus_background, "field 'mReturnBonusBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReturnBonusFragmentBase target = this.target;
    // Clearing target makes a second unbind throw rather than touch fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinButton = null;
    target.mSpinButtonImage = null;
    target.mWheelLayout = null;
    target.mWheelLayoutComposite = null;
    target.mWheelFlasher = null;
    target.mWheelTriangle = null;
    target.mReturnBonusBackground = null;

    // The listener is removed so the spin view no longer refers back to the fragment.
    viewReturnBonusSpin.setOnClickListener(null);
    viewReturnBonusSpin = null;
  }
}
