/*
 * Binds a FriendsDialog to its views. The constructor assigns the recycler field and routes clicks
 * on the close and invite views to onCloseClicked and onInviteClicked. unbind may run only once
 * and clears the field and both click listeners.
 */
package com.lorlatia.gtp.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class FriendsDialog_ViewBinding implements Unbinder {
  private FriendsDialog target;

  private View view7f090169;

  private View view7f0901e2;

  /**
   * Resolves views from the window's decor view, so it only works after setContentView; init calls
   * bind straight after that.
   */
  public FriendsDialog_ViewBinding(FriendsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendsDialog_ViewBinding(final FriendsDialog target, View source) {
    this.target = target;

    View view;
    target.mFriendsRecycler = Utils.findRequiredViewAsType(source, R.id.friend_recycler, "field 'mFriendsRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dialog_close_button, "method 'onCloseClicked'");
    view7f090169 = view;
    // Debounced, so a quick double tap on close calls dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_invite, "method 'onInviteClicked'");
    view7f0901e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInviteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FriendsDialog target = this.target;
    // A second unbind throws because target is nulled on the first call. Removing the listeners
    // below drops the views' references to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFriendsRecycler = null;

    view7f090169.setOnClickListener(null);
    view7f090169 = null;
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
  }
}
