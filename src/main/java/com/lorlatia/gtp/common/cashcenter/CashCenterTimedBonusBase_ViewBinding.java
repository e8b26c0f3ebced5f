/*
 * Binds five view fields of CashCenterTimedBonusBase and attaches debounced click listeners to
 * four views, each forwarding to one of the target's click methods. unbind clears the fields,
 * detaches the listeners and throws on a second call. The two frames serve as both fields and
 * click sources, while the collect and watch-video buttons are kept only so their listeners can be
 * detached. The one-argument constructor searches the target itself, since it is a compound view
 * holding its own inflated children.
 */
package com.lorlatia.gtp.common.cashcenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class CashCenterTimedBonusBase_ViewBinding implements Unbinder {
  private CashCenterTimedBonusBase target;

  /**
   * Click source views kept so unbind can remove their listeners. The target has no fields for the
   * two buttons.
   */
  private View coinBonusFrameClick;

  private View videoFrameClick;

  private View coinCollectClick;

  private View watchVideoClick;

  public CashCenterTimedBonusBase_ViewBinding(CashCenterTimedBonusBase target) {
    this(target, target);
  }

  public CashCenterTimedBonusBase_ViewBinding(final CashCenterTimedBonusBase target, View source) {
    this.target = target;

    View view;
    target.mVideoBonusOn = Utils.findRequiredViewAsType(source, R.id.cash_center_video_bonus_on, "field 'mVideoBonusOn'", ImageView.class);
    target.mCoinBonusBackgroundOn = Utils.findRequiredViewAsType(source, R.id.cash_center_timed_bonus_on, "field 'mCoinBonusBackgroundOn'", ImageView.class);
    // A view that is both a field and a click source is found once, then cast to ViewGroup. A
    // missing id or wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.cash_center_coin_reward_collect_frame, "field 'mCoinBonusFrame' and method 'onApplyTimedBonusClicked'");
    target.mCoinBonusFrame = Utils.castView(view, R.id.cash_center_coin_reward_collect_frame, "field 'mCoinBonusFrame'", ViewGroup.class);
    coinBonusFrameClick = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, alongside the target's own availability flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyTimedBonusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_center_video_reward_collect_frame, "field 'mVideoFrame' and method 'onWatchAndLearnClicked'");
    target.mVideoFrame = Utils.castView(view, R.id.cash_center_video_reward_collect_frame, "field 'mVideoFrame'", ViewGroup.class);
    videoFrameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchAndLearnClicked();
      }
    });
    target.mCoinBonusTimeAmount = Utils.findRequiredViewAsType(source, R.id.cash_center_timed_bonus_amount, "field 'mCoinBonusTimeAmount'", TextView.class);
    // The buttons only need a listener, so they are found without a type cast.
    view = Utils.findRequiredView(source, R.id.cash_center_coin_collect_button, "method 'onApplyTimedBonusButtonClicked'");
    coinCollectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyTimedBonusButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_center_watch_video_button, "method 'onWatchAndLearnButtonClicked'");
    watchVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchAndLearnButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CashCenterTimedBonusBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoBonusOn = null;
    target.mCoinBonusBackgroundOn = null;
    target.mCoinBonusFrame = null;
    target.mVideoFrame = null;
    target.mCoinBonusTimeAmount = null;

    // Each stored click view has its listener set to null, so it no longer calls into the target
    // after unbind.
    coinBonusFrameClick.setOnClickListener(null);
    coinBonusFrameClick = null;
    videoFrameClick.setOnClickListener(null);
    videoFrameClick = null;
    coinCollectClick.setOnClickListener(null);
    coinCollectClick = null;
    watchVideoClick.setOnClickListener(null);
    watchVideoClick = null;
  }
}
