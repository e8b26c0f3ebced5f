/*
 * Binds an ImagePager's view pager, dot indicator layout and done button by resource id, and
 * clears those fields again on unbind.
 */
package com.lorlatia.gtp.common.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class ImagePager_ViewBinding implements Unbinder {
  private ImagePager target;

  public ImagePager_ViewBinding(ImagePager target) {
    this(target, target);
  }

  /**
   * Each lookup is required, so a layout without any of these three ids, or with a view of another
   * class under one of them, makes construction throw IllegalStateException.
   */
  public ImagePager_ViewBinding(ImagePager target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.image_carousel_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.image_carousel_indicator_layout, "field 'mIndicatorLayout'", LinearLayout.class);
    target.mDoneButton = Utils.findRequiredViewAsType(source, R.id.image_carousel_button, "field 'mDoneButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ImagePager target = this.target;
    // Unbinding twice throws here because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicatorLayout = null;
    target.mDoneButton = null;
  }
}
