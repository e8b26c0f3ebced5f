/*
 * Wires DevProdToggleWidget to its layout. The constructor looks up each required view in source,
 * assigns it to the matching field, and attaches a debouncing click listener to the container that
 * calls containerToggled. unbind nulls those fields and removes the listener, and it throws if it
 * is called a second time.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class DevProdToggleWidget_ViewBinding implements Unbinder {
  private DevProdToggleWidget target;

  /**
   * Kept so that unbind can detach the click listener from the container.
   */
  private View view7f090181;

  public DevProdToggleWidget_ViewBinding(DevProdToggleWidget target) {
    // Single-argument form that searches the widget's own view hierarchy.
    this(target, target);
  }

  public DevProdToggleWidget_ViewBinding(final DevProdToggleWidget target, View source) {
    this.target = target;

    View view;
    target.mServerNameText = Utils.findRequiredViewAsType(source, R.id.dptoggle_server, "field 'mServerNameText'", TextView.class);
    target.mBuildText = Utils.findRequiredViewAsType(source, R.id.dptoggle_build, "field 'mBuildText'", TextView.class);
    target.mVersiontext = Utils.findRequiredViewAsType(source, R.id.dptoggle_version, "field 'mVersiontext'", TextView.class);
    target.mSeparator2 = Utils.findRequiredViewAsType(source, R.id.dptoggle_separator_2, "field 'mSeparator2'", TextView.class);
    // The container is found without a type check because it is only used as a View and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.dptoggle_container, "field 'mContainer' and method 'containerToggled'");
    target.mContainer = view;
    view7f090181 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // start several server toggles.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerToggled();
      }
    });
    target.mClickMask = Utils.findRequiredViewAsType(source, R.id.dptoggle_click_mask, "field 'mClickMask'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DevProdToggleWidget target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServerNameText = null;
    target.mBuildText = null;
    target.mVersiontext = null;
    target.mSeparator2 = null;
    target.mContainer = null;
    target.mClickMask = null;

    view7f090181.setOnClickListener(null);
    view7f090181 = null;
  }
}
