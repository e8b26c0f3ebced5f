/*
 * Binds the light widget's glow container by id, with a type check, and clears it on unbind. The
 * one-argument constructor searches the widget itself as the root. unbind may run only once: the
 * target is cleared first, so a second call throws.
 */
package com.lorlatia.gtp.tournaments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class BlinkyLightWidget_ViewBinding implements Unbinder {
  private BlinkyLightWidget target;

  public BlinkyLightWidget_ViewBinding(BlinkyLightWidget target) {
    this(target, target);
  }

  public BlinkyLightWidget_ViewBinding(BlinkyLightWidget target, View source) {
    this.target = target;

    target.mGlowContainer = Utils.findRequiredViewAsType(source, R.id.tournament_clock_glowing_light_container, "field 'mGlowContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BlinkyLightWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGlowContainer = null;
  }
}
