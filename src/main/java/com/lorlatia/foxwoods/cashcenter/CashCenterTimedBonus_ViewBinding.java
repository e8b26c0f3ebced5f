/*
 * Binds the twelve views declared in CashCenterTimedBonus to their layout IDs with ButterKnife and
 * clears them again on unbind. The superclass binding handles the base class's views, so
 * construction calls it before these lookups and unbind calls it after clearing these fields.
 */
package com.lorlatia.foxwoods.cashcenter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.cashcenter.CashCenterTimedBonusBase_ViewBinding;

public class CashCenterTimedBonus_ViewBinding extends CashCenterTimedBonusBase_ViewBinding {
  /**
   * Held only until unbind, and also serves as the marker of whether the bindings are still
   * active.
   */
  private CashCenterTimedBonus target;

  /**
   * Uses the target itself as the source view, so the IDs are searched within the
   * CashCenterTimedBonus view's own hierarchy.
   */
  public CashCenterTimedBonus_ViewBinding(CashCenterTimedBonus target) {
    this(target, target);
  }

  public CashCenterTimedBonus_ViewBinding(CashCenterTimedBonus target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing or has a different
    // view type, so the layout must contain all twelve IDs.
    target.mVideoBonusOff = Utils.findRequiredViewAsType(source, R.id.cash_center_video_bonus_off, "field 'mVideoBonusOff'", ImageView.class);
    target.mCoinBonusBackgroundOff = Utils.findRequiredViewAsType(source, R.id.cash_center_timed_bonus_off, "field 'mCoinBonusBackgroundOff'", ImageView.class);
    target.mCoinCollectButtonOn = Utils.findRequiredViewAsType(source, R.id.cash_center_coin_collect_button, "field 'mCoinCollectButtonOn'", ImageButton.class);
    target.mCoinCollectButtonOff = Utils.findRequiredViewAsType(source, R.id.cash_center_coin_collect_button_off, "field 'mCoinCollectButtonOff'", ImageButton.class);
    target.mTimedBonusTimer = Utils.findRequiredViewAsType(source, R.id.cash_center_timed_bonus_timer, "field 'mTimedBonusTimer'", TextView.class);
    target.mTimedBonusAmount = Utils.findRequiredViewAsType(source, R.id.cash_center_timed_bonus_amount, "field 'mTimedBonusAmount'", TextView.class);
    target.mTimedBonusCurrencyName = Utils.findRequiredViewAsType(source, R.id.cash_center_currency_name, "field 'mTimedBonusCurrencyName'", TextView.class);
    target.mTimedBonusCurrencyIcon = Utils.findRequiredViewAsType(source, R.id.cash_center_reward_icon, "field 'mTimedBonusCurrencyIcon'", ImageView.class);
    target.mWatchVideoButtonOn = Utils.findRequiredViewAsType(source, R.id.cash_center_watch_video_button, "field 'mWatchVideoButtonOn'", ImageButton.class);
    target.mWatchVideoButtonOff = Utils.findRequiredViewAsType(source, R.id.cash_center_watch_video_button_off, "field 'mWatchVideoButtonOff'", ImageButton.class);
    target.mVideoWatchEarnText = Utils.findRequiredViewAsType(source, R.id.cash_center_watch_we_text, "field 'mVideoWatchEarnText'", TextView.class);
    target.mVideoWatchEarnLaterText = Utils.findRequiredViewAsType(source, R.id.cash_center_watch_we_text_later, "field 'mVideoWatchEarnLaterText'", TextView.class);
  }

  @Override
  public void unbind() {
    CashCenterTimedBonus target = this.target;
    // A second unbind call throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the views so they are not held after unbinding.
    target.mVideoBonusOff = null;
    target.mCoinBonusBackgroundOff = null;
    target.mCoinCollectButtonOn = null;
    target.mCoinCollectButtonOff = null;
    target.mTimedBonusTimer = null;
    target.mTimedBonusAmount = null;
    target.mTimedBonusCurrencyName = null;
    target.mTimedBonusCurrencyIcon = null;
    target.mWatchVideoButtonOn = null;
    target.mWatchVideoButtonOff = null;
    target.mVideoWatchEarnText = null;
    target.mVideoWatchEarnLaterText = null;

    // Clears the base class's bindings last, the reverse of the construction order.
    super.unbind();
  }
}
