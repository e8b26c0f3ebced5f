/*
 * Binds the sidebar's GridLayout field from the inflated view by id and sets it back to null on
 * unbind.
 */
package com.lorlatia.gtp.lobby.sidebar;

import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class SideBarNavigation_ViewBinding implements Unbinder {
  private SideBarNavigation target;

  public SideBarNavigation_ViewBinding(SideBarNavigation target) {
    this(target, target);
  }

  public SideBarNavigation_ViewBinding(SideBarNavigation target, View source) {
    this.target = target;

    // Throws if the source has no view with that id or the view is not a GridLayout.
    target.mSideBarGrid = Utils.findRequiredViewAsType(source, R.id.sidebar_navigation_layout, "field 'mSideBarGrid'", GridLayout.class);
  }

  @Override
  public void unbind() {
    SideBarNavigation target = this.target;
    // A second unbind throws, because the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSideBarGrid = null;
  }
}
