/*
 * Generated ButterKnife binding that ButterKnife.bind looks up for SettingsElement, filling its
 * annotated view fields from the inflated layout and connecting the container's click to
 * onElementContainerClicked. unbind reverses this once, nulling every field and removing the
 * listener.
 */
package com.lorlatia.resone.common.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class SettingsElement_ViewBinding implements Unbinder {
  private SettingsElement target;

  private View elementContainerView;

  /**
   * Binding against the view itself, since the row's layout is inflated into the row.
   */
  public SettingsElement_ViewBinding(SettingsElement target) {
    this(target, target);
  }

  public SettingsElement_ViewBinding(final SettingsElement target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source or holds a view of another type, so
    // a layout change fails fast at bind time.
    target.mBigText = Utils.findRequiredViewAsType(source, R.id.settings_big_text, "field 'mBigText'", TextView.class);
    target.mSmallText = Utils.findRequiredViewAsType(source, R.id.settings_small_text, "field 'mSmallText'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.settings_icon, "field 'mIcon'", ImageView.class);
    target.mTopDividerFull = Utils.findRequiredView(source, R.id.settings_top_divider_full, "field 'mTopDividerFull'");
    target.mTopDividerPartial = Utils.findRequiredView(source, R.id.settings_top_divider_partial, "field 'mTopDividerPartial'");
    target.mBottomDivider = Utils.findRequiredView(source, R.id.settings_bottom_divider_full, "field 'mBottomDivider'");
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.settings_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.settings_right_arrow, "field 'mRightArrow'", ImageView.class);
    target.mTrailingDivider = Utils.findRequiredViewAsType(source, R.id.settings_trailing_divider, "field 'mTrailingDivider'", Space.class);
    view = Utils.findRequiredView(source, R.id.settings_element_container, "field 'mElementContainer' and method 'onElementContainerClicked'");
    target.mElementContainer = Utils.castView(view, R.id.settings_element_container, "field 'mElementContainer'", LinearLayout.class);
    elementContainerView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps cannot launch the same
    // action several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onElementContainerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsElement target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBigText = null;
    target.mSmallText = null;
    target.mIcon = null;
    target.mTopDividerFull = null;
    target.mTopDividerPartial = null;
    target.mBottomDivider = null;
    target.mSwitch = null;
    target.mRightArrow = null;
    target.mTrailingDivider = null;
    target.mElementContainer = null;

    // The container reference is kept only so its click listener can be removed here.
    elementContainerView.setOnClickListener(null);
    elementContainerView = null;
  }
}
