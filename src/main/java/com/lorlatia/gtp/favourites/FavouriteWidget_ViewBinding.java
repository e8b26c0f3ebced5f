/*
 * Connects a FavouriteWidget to its inflated views and listeners, and later undoes that;
 * ButterKnife.bind finds this class by the widget's class name. The constructor looks up each
 * required view by ID, stores it in the widget's field, and wires the border circle's click and
 * long click and the delete container's click to the widget's handlers. unbind clears the fields
 * and listeners and marks the binding spent.
 */
package com.lorlatia.gtp.favourites;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class FavouriteWidget_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null is how a second unbind is detected.
   */
  private FavouriteWidget target;

  /**
   * Views with listeners are kept so unbind can detach them.
   */
  private View borderCircleView;

  private View deleteContainerView;

  public FavouriteWidget_ViewBinding(FavouriteWidget target) {
    // Uses the widget itself as the root to search for views.
    this(target, target);
  }

  public FavouriteWidget_ViewBinding(final FavouriteWidget target, View source) {
    this.target = target;

    target.mBgImage = Utils.findRequiredViewAsType(source, R.id.fav_bg_image, "field 'mBgImage'", ImageView.class);
    target.mButtonShadow = Utils.findRequiredViewAsType(source, R.id.fav_button_shadow, "field 'mButtonShadow'", ImageView.class);
    View view;
    // findRequiredView throws if the ID is absent; the description string names the field and
    // methods in that error.
    view = Utils.findRequiredView(source, R.id.fav_button_border_circle, "field 'mBorderCircle', method 'onClickButton', and method 'startWobble'");
    target.mBorderCircle = Utils.castView(view, R.id.fav_button_border_circle, "field 'mBorderCircle'", ImageView.class);
    borderCircleView = view;
    // The debouncing listener ignores further clicks until a re-enable step posted to the main
    // thread has run, in addition to the widget's own mButtonPressed guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The returned value decides whether the long press is consumed; only USER tiles return
        // true.
        return target.startWobble();
      }
    });
    target.mTileLastPlayed = Utils.findRequiredViewAsType(source, R.id.fav_tile_add_last_played, "field 'mTileLastPlayed'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fav_tile_delete_container, "field 'mDeleteIconContainer' and method 'deleteFavourite'");
    target.mDeleteIconContainer = Utils.castView(view, R.id.fav_tile_delete_container, "field 'mDeleteIconContainer'", RelativeLayout.class);
    deleteContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFavourite();
      }
    });
    target.mTileContainerLastPlayed = Utils.findRequiredViewAsType(source, R.id.fav_tile_name_container_last_played, "field 'mTileContainerLastPlayed'", RelativeLayout.class);
    target.mTileContainerNew = Utils.findRequiredViewAsType(source, R.id.fav_tile_name_container_new, "field 'mTileContainerNew'", RelativeLayout.class);
    target.mTileContainerFeatured = Utils.findRequiredViewAsType(source, R.id.fav_tile_name_container_featured, "field 'mTileContainerFeatured'", RelativeLayout.class);
    target.mLastPlayedText = Utils.findRequiredViewAsType(source, R.id.last_played_text, "field 'mLastPlayedText'", TextView.class);
    target.mFeaturedText = Utils.findRequiredViewAsType(source, R.id.featured_text, "field 'mFeaturedText'", TextView.class);
    target.mNewText = Utils.findRequiredViewAsType(source, R.id.new_text, "field 'mNewText'", TextView.class);
  }

  @Override
  public void unbind() {
    FavouriteWidget target = this.target;
    // A second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgImage = null;
    target.mButtonShadow = null;
    target.mBorderCircle = null;
    target.mTileLastPlayed = null;
    target.mDeleteIconContainer = null;
    target.mTileContainerLastPlayed = null;
    target.mTileContainerNew = null;
    target.mTileContainerFeatured = null;
    target.mLastPlayedText = null;
    target.mFeaturedText = null;
    target.mNewText = null;

    // Detaching listeners drops their references back to the widget.
    borderCircleView.setOnClickListener(null);
    borderCircleView.setOnLongClickListener(null);
    borderCircleView = null;
    deleteContainerView.setOnClickListener(null);
    deleteContainerView = null;
  }
}
