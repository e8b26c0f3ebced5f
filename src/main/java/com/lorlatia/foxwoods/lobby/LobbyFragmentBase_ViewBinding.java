/*
 * Connects LobbyFragmentBase to its inflated layout. The constructor fills the fragment's eight
 * view fields and gives the four tile buttons debouncing click listeners that call the fragment's
 * handlers; unbind reverses both. The four button views are kept only so their listeners can be
 * removed later. Construction throws if a required view is missing or has the wrong type.
 */
package com.lorlatia.foxwoods.lobby;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;
import com.lorlatia.resone.common.widgets.ViewPagerCarouselView;

public class LobbyFragmentBase_ViewBinding implements Unbinder {

  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private LobbyFragmentBase target;

  /**
   * The slots button, kept only so unbind can detach its listener; the next three fields do the
   * same for the high-limit, table-games and tournaments buttons.
   */
  private View view2131297301;

  private View view2131297287;

  private View view2131297302;

  private View view2131297304;

  @UiThread
  public LobbyFragmentBase_ViewBinding (final LobbyFragmentBase target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the id is absent from the layout, or when
    // the view is not a LinearLayout.
    target.mMainLobbyLayout = Utils.findRequiredViewAsType (source, R.id.lobby_main_layout, "field 'mMainLobbyLayout'",
        LinearLayout.class);
    view = Utils.findRequiredView (source, R.id.lobby_slots_button, "field 'mSlotsItem' and method 'onSlotsButtonClicked'");
    target.mSlotsItem = Utils.castView (view, R.id.lobby_slots_button, "field 'mSlotsItem'", LobbyItemWidget.class);
    view2131297301 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap calls the handler once.
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override
      public void doClick (View p0) {
        target.onSlotsButtonClicked ();
      }
    });
      view = Utils.findRequiredView (source, R.id.lobby_high_limit_room_button, "field 'mHighRollerItem' and method 'onVIPGamesClicked'");
      target.mHighRollerItem = Utils.castView (view, R.id.lobby_high_limit_room_button, "field 'mHighRollerItem'", LobbyItemWidget.class);
    view2131297287 = view;
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override
      public void doClick (View p0) {
        target.onVIPGamesClicked ();
      }
    });
    view = Utils.findRequiredView (source, R.id.lobby_table_games_button, "field 'mTableGamesItem' and method 'onTableGamesClicked'");
    target.mTableGamesItem = Utils.castView (view, R.id.lobby_table_games_button, "field 'mTableGamesItem'", LobbyItemWidget.class);
    view2131297302 = view;
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override
      public void doClick (View p0) {
        target.onTableGamesClicked ();
      }
    });
    view = Utils.findRequiredView (source, R.id.lobby_tournaments_button, "field 'mTournamentsItem' and method 'onTournamentsClicked'");
    target.mTournamentsItem = Utils.castView (view, R.id.lobby_tournaments_button, "field 'mTournamentsItem'", LobbyItemWidget.class);
    view2131297304 = view;
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override
      public void doClick (View p0) {
        target.onTournamentsClicked ();
      }
    });
      target.mAdvertCarousel = Utils.findRequiredViewAsType (source, R.id.lobby_advert_image_carousel, "field 'mAdvertCarousel'",
          ViewPagerCarouselView.class);
    target.mSaleBanner = Utils.findRequiredViewAsType (source, R.id.ui_sale_banner, "field 'mSaleBanner'", ImageView.class);
    target.mLobbyBoost = Utils.findRequiredViewAsType(source, R.id.lobby_boost, "field 'mLobbyBoost'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind () {
    LobbyFragmentBase target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException ("Bindings already cleared.");
    this.target = null;

    target.mMainLobbyLayout = null;
    target.mSlotsItem = null;
    target.mHighRollerItem = null;
    target.mTableGamesItem = null;
    target.mTournamentsItem = null;
    target.mAdvertCarousel = null;
    target.mSaleBanner = null;
    target.mLobbyBoost = null;

    // Listeners are removed so the released button views stop referencing the fragment.
    view2131297301.setOnClickListener (null);
    view2131297301 = null;
    view2131297287.setOnClickListener (null);
    view2131297287 = null;
    view2131297302.setOnClickListener (null);
    view2131297302 = null;
    view2131297304.setOnClickListener (null);
    view2131297304 = null;
  }
}
