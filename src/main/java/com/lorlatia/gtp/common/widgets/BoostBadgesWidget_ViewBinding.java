/*
 * Binds the three required BoostBadge views, in max bet, unlock all, XP order, into
 * BoostBadgesWidget.mBoostBadgeDisplay; that order sets the badge indices the widget uses. unbind
 * drops the list and the target, and a second unbind throws IllegalStateException.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class BoostBadgesWidget_ViewBinding implements Unbinder {
  private BoostBadgesWidget target;

  @UiThread
  public BoostBadgesWidget_ViewBinding(BoostBadgesWidget target) {
    this(target, target);
  }

  @UiThread
  public BoostBadgesWidget_ViewBinding(BoostBadgesWidget target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, so all three list
    // entries are present.
    target.mBoostBadgeDisplay = Utils.listFilteringNull(
        Utils.<BoostBadge>findRequiredViewAsType(source, R.id.boost_badge_max_bet, "field 'mBoostBadgeDisplay'", BoostBadge.class),
        Utils.<BoostBadge>findRequiredViewAsType(source, R.id.boost_badge_unlock_all, "field 'mBoostBadgeDisplay'", BoostBadge.class),
        Utils.<BoostBadge>findRequiredViewAsType(source, R.id.boost_badge_xp_boost, "field 'mBoostBadgeDisplay'", BoostBadge.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BoostBadgesWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoostBadgeDisplay = null;
  }
}
