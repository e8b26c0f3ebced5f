/*
 * Connects the fragment's three annotated view fields to the inflated layout and makes clicks on
 * the container call stopTheShaking. ButterKnife.bind creates it, and unbind clears the fields and
 * the click listener.
 */
package com.lorlatia.gtp.favourites;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class FavouritesFragment_ViewBinding implements Unbinder {
  private FavouritesFragment target;

  private View view7f0901bb;

  public FavouritesFragment_ViewBinding(final FavouritesFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the layout lacks the id, naming both the field and the click method in the message.
    view = Utils.findRequiredView(source, R.id.favourites_fragment_container, "field 'mFragmentsContainer' and method 'stopTheShaking'");
    target.mFragmentsContainer = Utils.castView(view, R.id.favourites_fragment_container, "field 'mFragmentsContainer'", ConstraintLayout.class);
    view7f0901bb = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopTheShaking();
      }
    });
    target.mServerFavourites = Utils.findRequiredViewAsType(source, R.id.fav_server_defined_favourites, "field 'mServerFavourites'", LinearLayout.class);
    target.mPlayerFavourites = Utils.findRequiredViewAsType(source, R.id.fav_player_defined_favourites, "field 'mPlayerFavourites'", GridLayout.class);
  }

  @Override
  public void unbind() {
    FavouritesFragment target = this.target;
    // Unbinding twice is rejected, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentsContainer = null;
    target.mServerFavourites = null;
    target.mPlayerFavourites = null;

    view7f0901bb.setOnClickListener(null);
    view7f0901bb = null;
  }
}
