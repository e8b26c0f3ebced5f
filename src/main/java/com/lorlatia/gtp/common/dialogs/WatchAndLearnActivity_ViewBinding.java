/*
 * Connects WatchAndLearnActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by id and fails if a view is missing or has the wrong type. It
 * keeps the two clickable views so that unbind can detach their listeners. unbind nulls every
 * field and listener and can succeed only once; a second call throws.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;
import com.lorlatia.gtp.R;

public class WatchAndLearnActivity_ViewBinding implements Unbinder {
  private WatchAndLearnActivity target;

  private View view7f0906f0;

  private View view7f090169;

  public WatchAndLearnActivity_ViewBinding(WatchAndLearnActivity target) {
    // This form searches the activity's whole window, so it must run after setContentView, as it
    // does in onCreate through ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public WatchAndLearnActivity_ViewBinding(final WatchAndLearnActivity target, View source) {
    this.target = target;

    View view;
    target.mInfo = Utils.findRequiredView(source, R.id.watch_and_learn_info, "field 'mInfo'");
    target.mYouTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player, "field 'mYouTubePlayerView'", YouTubePlayerView.class);
    // The collect button is both a field and a click target, so it is looked up once and then cast
    // to LinearLayout.
    view = Utils.findRequiredView(source, R.id.video_collect_button, "field 'mCollectButton' and method 'onCollectClicked'");
    target.mCollectButton = Utils.castView(view, R.id.video_collect_button, "field 'mCollectButton'", LinearLayout.class);
    view7f0906f0 = view;
    // DebouncingOnClickListener drops clicks that come too close together. This adds a second
    // guard in front of the flag check in onCollectClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClicked();
      }
    });
    target.mVideoRewardAmount = Utils.findRequiredViewAsType(source, R.id.video_reward, "field 'mVideoRewardAmount'", TextView.class);
    target.mRewardTypeIcon = Utils.findRequiredViewAsType(source, R.id.video_reward_type_icon, "field 'mRewardTypeIcon'", ImageView.class);
    target.mAlreadyWatchedMessage = Utils.findRequiredViewAsType(source, R.id.already_watched_message, "field 'mAlreadyWatchedMessage'", TextView.class);
    // The close button has no field. It is kept only so that its listener can be removed later.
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
    WatchAndLearnActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;
    target.mYouTubePlayerView = null;
    target.mCollectButton = null;
    target.mVideoRewardAmount = null;
    target.mRewardTypeIcon = null;
    target.mAlreadyWatchedMessage = null;

    // Removing the listeners drops the views' references to the activity through the click
    // callbacks.
    view7f0906f0.setOnClickListener(null);
    view7f0906f0 = null;
    view7f090169.setOnClickListener(null);
    view7f090169 = null;
  }
}
