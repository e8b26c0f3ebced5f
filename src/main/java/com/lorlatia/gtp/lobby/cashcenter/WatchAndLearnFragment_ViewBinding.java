/*
 * Connects WatchAndLearnFragment to its views. The constructor looks up the collect button, reward
 * icon and close button in the inflated source view, assigns the two fields and routes clicks to
 * onCollectClicked and onClose. unbind clears those fields and listeners.
 */
package com.lorlatia.gtp.lobby.cashcenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class WatchAndLearnFragment_ViewBinding implements Unbinder {
  private WatchAndLearnFragment target;
  private View view7f090084;
  private View view7f090169;

  public WatchAndLearnFragment_ViewBinding(final WatchAndLearnFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'mCollectButton' and method 'onCollectClicked'");
    target.mCollectButton = Utils.castView(view, R.id.btn_collect, "field 'mCollectButton'", Button.class);
    view7f090084 = view;
    // The debouncing listener drops rapid repeated clicks before they reach onCollectClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClicked();
      }
    });
    target.mRewardIcon = Utils.findRequiredViewAsType(source, R.id.video_reward_type_icon, "field 'mRewardIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dialog_close_button, "method 'onClose'");
    view7f090169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    WatchAndLearnFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectButton = null;
    target.mRewardIcon = null;

    view7f090084.setOnClickListener(null);
    view7f090084 = null;
    view7f090169.setOnClickListener(null);
    view7f090169 = null;
  }
}
