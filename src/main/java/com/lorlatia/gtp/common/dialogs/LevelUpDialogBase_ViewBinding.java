/*
 * Finds LevelUpDialogBase's ten view fields in a view tree and wires its two buttons to
 * onPlayNewGame and onBackToGame; unbind reverses both. The button views are kept in fields of
 * their own, so unbind can still remove their click listeners after the target's fields are
 * cleared.
 */
package com.lorlatia.gtp.common.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlatia.gtp.R;

public class LevelUpDialogBase_ViewBinding implements Unbinder {
  private LevelUpDialogBase target;

  /**
   * Held here because the back button has no field on the target, and the play button's field is
   * nulled before the listeners are removed.
   */
  private View playNewGameButtonView;
  private View backToGameButtonView;

  public LevelUpDialogBase_ViewBinding(LevelUpDialogBase target) {
    // Searches the dialog window's decor view, so setContentView must already have run, as it does
    // in the dialog's constructor.
    this(target, target.getWindow().getDecorView());
  }

  public LevelUpDialogBase_ViewBinding(final LevelUpDialogBase target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent from
    // the tree.
    target.mMainLayout = Utils.findRequiredView(source, R.id.level_up_dialog_layout, "field 'mMainLayout'");
    target.mRewardLayout = Utils.findRequiredView(source, R.id.level_up_reward_layout, "field 'mRewardLayout'");
    target.mNewGameLayout = Utils.findRequiredView(source, R.id.level_up_new_game_layout, "field 'mNewGameLayout'");
    target.mCoinBonus = Utils.findRequiredViewAsType(source, R.id.level_up_coin_bonus, "field 'mCoinBonus'", TextView.class);
    target.mLoyaltyBonus = Utils.findRequiredViewAsType(source, R.id.level_up_loyalty_bonus, "field 'mLoyaltyBonus'", TextView.class);
    target.mLoyaltyBonusIcon = Utils.findRequiredViewAsType(source, R.id.level_up_loyalty_bonus_icon, "field 'mLoyaltyBonusIcon'", ImageView.class);
    target.mLoyaltyBonusLayout = Utils.findRequiredViewAsType(source, R.id.level_up_loyalty_bonus_layout, "field 'mLoyaltyBonusLayout'", LinearLayout.class);
    target.mNewGameImage = Utils.findRequiredViewAsType(source, R.id.level_up_new_game_image, "field 'mNewGameImage'", ImageView.class);
    // One lookup serves both the mPlayNewGameButton field and the click wiring, which is why the
    // message names both.
    view = Utils.findRequiredView(source, R.id.dialog_play_new_game, "field 'mPlayNewGameButton' and method 'onPlayNewGame'");
    target.mPlayNewGameButton = view;
    playNewGameButtonView = view;
    // DebouncingOnClickListener drops any click that arrives before a runnable it posts turns
    // clicking back on, so a quick double tap calls onPlayNewGame only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayNewGame();
      }
    });
    target.mRays1 = Utils.findRequiredViewAsType(source, R.id.level_up_rays_1, "field 'mRays1'", ImageView.class);
    // The back button binds only a method; no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.dialog_back_to_game, "method 'onBackToGame'");
    backToGameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToGame();
      }
    });
  }

  @Override
  public void unbind() {
    LevelUpDialogBase target = this.target;
    // Works only once: target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mRewardLayout = null;
    target.mNewGameLayout = null;
    target.mCoinBonus = null;
    target.mLoyaltyBonus = null;
    target.mLoyaltyBonusIcon = null;
    target.mLoyaltyBonusLayout = null;
    target.mNewGameImage = null;
    target.mPlayNewGameButton = null;
    target.mRays1 = null;

    // Clearing the listeners stops the buttons from keeping the dialog reachable through the
    // anonymous handlers, which capture target.
    playNewGameButtonView.setOnClickListener(null);
    playNewGameButtonView = null;
    backToGameButtonView.setOnClickListener(null);
    backToGameButtonView = null;
  }
}
