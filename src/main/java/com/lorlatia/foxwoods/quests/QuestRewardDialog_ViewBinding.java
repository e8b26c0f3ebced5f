/*
 * Sets each bound view field of the reward dialog by looking up its id in a source view, and
 * clears the fields again on unbind. The one-argument constructor uses the dialog window's decor
 * view as that source. The required-view lookups throw if a view is missing or has the wrong type,
 * and the error message names the field.
 */
package com.lorlatia.foxwoods.quests;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;

public class QuestRewardDialog_ViewBinding implements Unbinder {
  private QuestRewardDialog target;

  public QuestRewardDialog_ViewBinding(QuestRewardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestRewardDialog_ViewBinding(QuestRewardDialog target, View source) {
    this.target = target;

    target.mRewardDetails = Utils.findRequiredViewAsType(source, R.id.quest_reward_details, "field 'mRewardDetails'", TextView.class);
    target.mOkButton = Utils.findRequiredView(source, R.id.reward_ok_button, "field 'mOkButton'");
    target.mBigCircle = Utils.findRequiredViewAsType(source, R.id.quests_big_circle, "field 'mBigCircle'", ImageView.class);
    target.mMediumCircle = Utils.findRequiredViewAsType(source, R.id.quests_medium_circle, "field 'mMediumCircle'", ImageView.class);
    target.mSmallCircle = Utils.findRequiredViewAsType(source, R.id.quests_small_circle, "field 'mSmallCircle'", ImageView.class);
    target.mBigCircleGlow = Utils.findRequiredViewAsType(source, R.id.quests_big_circle_glow, "field 'mBigCircleGlow'", ImageView.class);
    target.mQuestCompleteCheck = Utils.findRequiredViewAsType(source, R.id.quest_complete_check, "field 'mQuestCompleteCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuestRewardDialog target = this.target;
    // The target is cleared before the fields are, so unbind works only once and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRewardDetails = null;
    target.mOkButton = null;
    target.mBigCircle = null;
    target.mMediumCircle = null;
    target.mSmallCircle = null;
    target.mBigCircleGlow = null;
    target.mQuestCompleteCheck = null;
  }
}
