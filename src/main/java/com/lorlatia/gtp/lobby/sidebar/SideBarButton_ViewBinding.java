/*
 * Looks up the five child views of a SideBarButton by resource id and stores them in its fields,
 * and sets those fields back to null on unbind.
 */
package com.lorlatia.gtp.lobby.sidebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class SideBarButton_ViewBinding implements Unbinder {
  private SideBarButton target;

  public SideBarButton_ViewBinding(SideBarButton target) {
    // Uses the button itself as the root view that the lookups search.
    this(target, target);
  }

  public SideBarButton_ViewBinding(SideBarButton target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has the wrong type,
    // and the message names the field.
    target.mViewSidebarButton = Utils.findRequiredViewAsType(source, R.id.view_sidebar_button, "field 'mViewSidebarButton'", RelativeLayout.class);
    target.mButtonLabel = Utils.findRequiredViewAsType(source, R.id.sidebar_button_menu_text, "field 'mButtonLabel'", TextView.class);
    target.mButtonIcon = Utils.findRequiredViewAsType(source, R.id.sidebar_button_icon, "field 'mButtonIcon'", ImageView.class);
    target.mButtonIconGlow = Utils.findRequiredViewAsType(source, R.id.sidebar_button_touch_glow, "field 'mButtonIconGlow'", ImageView.class);
    target.mButtonActiveHighlight = Utils.findRequiredView(source, R.id.sidebar_active_highlight, "field 'mButtonActiveHighlight'");
  }

  @Override
  public void unbind() {
    SideBarButton target = this.target;
    // The target reference is cleared first, so a second unbind fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewSidebarButton = null;
    target.mButtonLabel = null;
    target.mButtonIcon = null;
    target.mButtonIconGlow = null;
    target.mButtonActiveHighlight = null;
  }
}
