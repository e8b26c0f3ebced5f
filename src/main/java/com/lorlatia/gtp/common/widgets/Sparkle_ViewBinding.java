/*
 * Binds Sparkle's star image from the layout and clears that field on unbind, which throws if
 * called twice. The one-argument constructor uses the Sparkle itself as the view to search.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class Sparkle_ViewBinding implements Unbinder {
  private Sparkle target;

  public Sparkle_ViewBinding(Sparkle target) {
    this(target, target);
  }

  public Sparkle_ViewBinding(Sparkle target, View source) {
    this.target = target;

    target.mSparkleStar = Utils.findRequiredViewAsType(source, R.id.sparkle_star, "field 'mSparkleStar'", ImageView.class);
  }

  @Override
  public void unbind() {
    Sparkle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSparkleStar = null;
  }
}
