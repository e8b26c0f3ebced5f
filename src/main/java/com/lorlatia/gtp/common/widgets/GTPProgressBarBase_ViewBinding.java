/*
 * Connects a GTPProgressBarBase to the views of its layout through ButterKnife's Unbinder
 * contract. The constructor looks up two ConstraintLayout containers and two ordered lists of Led
 * segments by resource id and writes them into the widget's fields; unbind later clears those
 * fields. Construction must happen after the widget's children exist, because every lookup is
 * required and fails when a view is missing. Calling unbind a second time throws, because the
 * first call drops the target reference.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

/**
 * Holds on to the widget between binding and unbinding; each instance is single-use, since unbind
 * cannot be repeated.
 */
public class GTPProgressBarBase_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call, after which it stays null and marks
   * the bindings as cleared.
   */
  private GTPProgressBarBase target;

  /**
   * Uses the widget itself as the search root, so the ids must belong to views already inside the
   * widget's own hierarchy.
   */
  public GTPProgressBarBase_ViewBinding(GTPProgressBarBase target) {
    this(target, target);
  }

  /**
   * Source is the root that every id is resolved under and may be a different view than the
   * target, while the results are always written into the target's fields.
   */
  public GTPProgressBarBase_ViewBinding(GTPProgressBarBase target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent under source or
    // the view found is not of the requested class; the quoted field name is only used in that
    // exception's message.
    target.mProgressBarLedContainerLarge = Utils.findRequiredViewAsType(source, R.id.ui_progress_bar_led_container_large, "field 'mProgressBarLedContainerLarge'", ConstraintLayout.class);
    target.mProgressBarLedContainerSmall = Utils.findRequiredViewAsType(source, R.id.ui_progress_bar_led_container_small, "field 'mProgressBarLedContainerSmall'", ConstraintLayout.class);
    // Builds the small bar list in id order, so index 0 holds led_small_1 and index 19 holds
    // led_small_20. listFilteringNull would drop nulls, but required lookups throw instead of
    // returning null, so the list always has 20 entries; a segment added to the layout is not
    // picked up unless it is listed here, and a removed one makes binding throw.
    target.smallBarLeds = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.led_small_1, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_2, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_3, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_4, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_5, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_6, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_7, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_8, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_9, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_10, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_11, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_12, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_13, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_14, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_15, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_16, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_17, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_18, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_19, "field 'smallBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_small_20, "field 'smallBarLeds'", Led.class));
    // Same scheme for the large bar with 43 segments: index i holds led_large_(i+1), so index 42
    // is led_large_43. Both lists are fixed in length and order here, and any code that indexes
    // them relies on these counts.
    target.largeBarLeds = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.led_large_1, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_2, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_3, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_4, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_5, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_6, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_7, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_8, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_9, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_10, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_11, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_12, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_13, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_14, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_15, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_16, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_17, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_18, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_19, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_20, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_21, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_22, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_23, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_24, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_25, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_26, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_27, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_28, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_29, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_30, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_31, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_32, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_33, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_34, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_35, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_36, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_37, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_38, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_39, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_40, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_41, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_42, "field 'largeBarLeds'", Led.class),
        Utils.findRequiredViewAsType(source, R.id.led_large_43, "field 'largeBarLeds'", Led.class));
  }

  /**
   * Releases the widget's references to its bound views; valid exactly once per binding.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the widget's fields are nulled.
    GTPProgressBarBase target = this.target;
    // A second call finds null here and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes a repeat call detectable by the check above.
    this.target = null;

    // After these assignments the widget's container and LED list fields read null, so any widget
    // code that runs after unbind must not touch them.
    target.mProgressBarLedContainerLarge = null;
    target.mProgressBarLedContainerSmall = null;
    target.smallBarLeds = null;
    target.largeBarLeds = null;
  }
}
