/*
 * Connects a GameRoomFragment's view fields to views found under a given root view, and sends
 * clicks on two of those views to fragment methods. The constructor looks up each required view by
 * id. A missing or wrongly typed view fails there, with a message naming the field or method that
 * needed it. The two clickable views are kept so that unbind can remove their listeners. unbind
 * may run only once: it clears the target reference first, so a second call throws.
 */
package com.lorlatia.gtp.lobby.gameroom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.widgets.BoostGameRoomsWidget;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class GameRoomFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private GameRoomFragment target;

  /**
   * The buy-coins view, kept so unbind can remove its click listener.
   */
  private View view7f090449;

  /**
   * The go-to-other-rooms view, kept for the same reason as the one above.
   */
  private View view7f09044f;

  public GameRoomFragment_ViewBinding(final GameRoomFragment target, View source) {
    this.target = target;

    View view;
    target.mRoomsViewPager = Utils.findRequiredViewAsType(source, R.id.multi_room_game_selector, "field 'mRoomsViewPager'", VerticalViewPager.class);
    target.mRoomName = Utils.findRequiredViewAsType(source, R.id.multi_room_name, "field 'mRoomName'", TextView.class);
    target.mCanGoUpIcon = Utils.findRequiredView(source, R.id.multi_room_can_go_up_icon, "field 'mCanGoUpIcon'");
    target.mCanGoDownIcon = Utils.findRequiredView(source, R.id.multi_room_can_go_down_icon, "field 'mCanGoDownIcon'");
    target.mUpDownIndicator = Utils.findRequiredView(source, R.id.multi_room_arrow_indicator, "field 'mUpDownIndicator'");
    target.mNoGamesLayout = Utils.findRequiredView(source, R.id.multi_room_no_games_layout, "field 'mNoGamesLayout'");
    target.mNoGamesText = Utils.findRequiredViewAsType(source, R.id.multi_room_no_games_text, "field 'mNoGamesText'", TextView.class);
    // The description names both the field and the click method, so a missing view reports every
    // user of this id.
    view = Utils.findRequiredView(source, R.id.multi_room_buy_coins_button, "field 'mBuyCoinsButton' and method 'goToCoinStore'");
    // Checks that the view already found is a Button before assigning it; it is not looked up
    // again.
    target.mBuyCoinsButton = Utils.castView(view, R.id.multi_room_buy_coins_button, "field 'mBuyCoinsButton'", Button.class);
    view7f090449 = view;
    // The debouncing listener ignores repeat clicks until it re-enables, so a fast double tap
    // calls goToCoinStore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCoinStore();
      }
    });
    target.mGameRoomsBoost = Utils.findRequiredViewAsType(source, R.id.game_rooms_boost_widget, "field 'mGameRoomsBoost'", BoostGameRoomsWidget.class);
    // Only a click listener is bound here; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.multi_room_go_to_other_rooms_button, "method 'onGoToRoomsClicked'");
    view7f09044f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToRoomsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Uses a local copy so the instance field can be cleared before the views are released.
    GameRoomFragment target = this.target;
    // Reached when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding on to them.
    target.mRoomsViewPager = null;
    target.mRoomName = null;
    target.mCanGoUpIcon = null;
    target.mCanGoDownIcon = null;
    target.mUpDownIndicator = null;
    target.mNoGamesLayout = null;
    target.mNoGamesText = null;
    target.mBuyCoinsButton = null;
    target.mGameRoomsBoost = null;

    // Removing the listeners drops the anonymous classes' references back to the fragment.
    view7f090449.setOnClickListener(null);
    view7f090449 = null;
    view7f09044f.setOnClickListener(null);
    view7f09044f = null;
  }
}
