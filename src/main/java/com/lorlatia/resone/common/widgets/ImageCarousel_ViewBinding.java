/*
 * Sets the three bound fields of ImageCarousel from views found by id under a source view, and
 * clears them on unbind.
 */
package com.lorlatia.resone.common.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.TouchPager;

/**
 * Manages the ImageCarousel ViewBinding
 */
public class ImageCarousel_ViewBinding implements Unbinder {
    private ImageCarousel target;

    /**
     * The carousel itself is the source because it inflates its layout into itself, so all three
     * ids sit under it.
     */
    public ImageCarousel_ViewBinding(ImageCarousel target) {
        this(target, target);
    }

    public ImageCarousel_ViewBinding(ImageCarousel target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or of another class, so a layout missing any of
        // the three views fails at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.image_carousel_view_pager, "field 'mViewPager'", TouchPager.class);
        target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.image_carousel_indicator_layout, "field 'mIndicatorLayout'", LinearLayout.class);
        target.mBorder = Utils.findRequiredViewAsType(source, R.id.image_carousel_border, "field 'mBorder'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ImageCarousel target = this.target;
        // A second unbind fails here because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicatorLayout = null;
        target.mBorder = null;
    }
}
