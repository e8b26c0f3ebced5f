/*
 * Binds LobbyFragment on top of the base binding. After the base constructor has filled the fields
 * and set click listeners, it looks up the same four tile buttons again and installs its own
 * debouncing listeners. These replace the base ones, because a view holds a single click listener.
 * unbind detaches them and then runs the base unbind.
 */
package com.lorlatia.foxwoods.lobby;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;

public class LobbyFragment_ViewBinding extends LobbyFragmentBase_ViewBinding {
  /**
   * A separate copy from the base's private target, so each unbind checks and clears its own.
   */
  private LobbyFragment target;

  private View view2131297287;

  private View view2131297301;

  private View view2131297302;

  private View view2131297304;

  @UiThread
  public LobbyFragment_ViewBinding(final LobbyFragment target, View source) {
    // Must run first: the base constructor binds the fields and sets the listeners that the lines
    // below replace.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lobby_high_limit_room_button, "method 'onVIPGamesClicked'");
    view2131297287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVIPGamesClicked();
      }
    });
      view = Utils.findRequiredView(source, R.id.lobby_slots_button, "method 'onSlotsButtonClicked'");
      view2131297301 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onSlotsButtonClicked();
          }
      });
      view = Utils.findRequiredView(source, R.id.lobby_table_games_button, "method 'onTableGamesClicked'");
      view2131297302 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onTableGamesClicked();
          }
      });
      view = Utils.findRequiredView(source, R.id.lobby_tournaments_button, "method 'onTournamentsClicked'");
      view2131297304 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onTournamentsClicked();
          }
      });
  }

  @Override
  public void unbind () {
    // A second call throws here before the base unbind is reached.
    if (target == null) throw new IllegalStateException ("Bindings already cleared.");
    target = null;

    view2131297287.setOnClickListener (null);
    view2131297287 = null;
    view2131297301.setOnClickListener(null);
    view2131297301 = null;
    view2131297302.setOnClickListener(null);
    view2131297302 = null;
    view2131297304.setOnClickListener(null);
    view2131297304 = null;

    // Runs last; the base clears the view fields and removes listeners from the same four buttons
    // again.
    super.unbind();
  }
}
