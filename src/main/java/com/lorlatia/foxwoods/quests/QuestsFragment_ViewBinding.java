/*
 * Binds a QuestsFragment's view fields to views found under a root view supplied by the caller,
 * and clears them again on unbind. There is no one-argument constructor here, so the caller must
 * always pass the root to search as source. Most fields receive one view each. mTasks instead
 * receives four QuestTaskWidget views as one ordered list. unbind may run only once, after which
 * every bound field reads null.
 */
package com.lorlatia.foxwoods.quests;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.util.ArcView;
import com.lorlatia.gtp.common.widgets.FitParentScaleAspectImageView;

public class QuestsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. A null value here marks the bindings as
     * cleared.
     */
    private QuestsFragment target;

    /**
     * source must already contain every id below. A lookup that finds nothing, or finds a view of
     * a different class, throws IllegalStateException naming the quoted field, and construction
     * stops there.
     */
    public QuestsFragment_ViewBinding(QuestsFragment target, View source) {
        this.target = target;

        target.mQuestsHorizontalDetailContainer = Utils.findRequiredViewAsType(source, R.id.quests_horizontal_detail_container, "field 'mQuestsHorizontalDetailContainer'", LinearLayout.class);
        target.mQuestsUIContainer = Utils.findRequiredViewAsType(source, R.id.quests_ui_container, "field 'mQuestsUIContainer'", LinearLayout.class);
        target.mQuestsWidgetContainer = Utils.findRequiredViewAsType(source, R.id.quests_widget_container, "field 'mQuestsWidgetContainer'", TableRow.class);
        target.mQuestsFrameLayoutContainer = Utils.findRequiredViewAsType(source, R.id.quests_framelayout_container, "field 'mQuestsFrameLayoutContainer'", FrameLayout.class);
        target.mToDoContainer = Utils.findRequiredViewAsType(source, R.id.quest_to_do_container, "field 'mToDoContainer'", RelativeLayout.class);
        target.mTaskRemainingQty = Utils.findRequiredViewAsType(source, R.id.task_remaining_qty, "field 'mTaskRemainingQty'", TextView.class);
        target.mTaskRemainingAction = Utils.findRequiredViewAsType(source, R.id.task_remaining_action, "field 'mTaskRemainingAction'", TextView.class);
        // The field names and ids differ here; for example, mCircleMainMargin gets
        // quests_big_back_circle and mCircleProgressBarBG gets quests_big_circle. The id alone
        // decides which view lands in each field.
        target.mCircleMainMargin = Utils.findRequiredViewAsType(source, R.id.quests_big_back_circle, "field 'mCircleMainMargin'", ImageView.class);
        target.mCircleProgressBarBG = Utils.findRequiredViewAsType(source, R.id.quests_big_circle, "field 'mCircleProgressBarBG'", ImageView.class);
        target.mCircleTextMargin = Utils.findRequiredViewAsType(source, R.id.quests_medium_circle, "field 'mCircleTextMargin'", ImageView.class);
        target.mQuestSmallCircle = Utils.findRequiredViewAsType(source, R.id.quests_small_circle, "field 'mQuestSmallCircle'", ImageView.class);
        target.mQuestTitleBanner = Utils.findRequiredViewAsType(source, R.id.quest_title_banner, "field 'mQuestTitleBanner'", TableRow.class);
        target.mQuestDetailBanner = Utils.findRequiredViewAsType(source, R.id.quests_task_detail_banner, "field 'mQuestDetailBanner'", TableRow.class);
        target.mQuestInformationIcon = Utils.findRequiredViewAsType(source, R.id.quest_information_icon, "field 'mQuestInformationIcon'", ImageView.class);
        target.mQuestInformationText = Utils.findRequiredViewAsType(source, R.id.quest_information_text, "field 'mQuestInformationText'", TextView.class);
        // The class given must match the view's real class in the layout, here
        // FitParentScaleAspectImageView, or the cast check throws.
        target.mQuestInformationRewardIcon = Utils.findRequiredViewAsType(source, R.id.quest_information_reward_icon, "field 'mQuestInformationRewardIcon'", FitParentScaleAspectImageView.class);
        target.mQuestInformationRewardText = Utils.findRequiredViewAsType(source, R.id.quest_information_reward_text, "field 'mQuestInformationRewardText'", TextView.class);
        target.mQuestsCurrentTaskDetailContainer = Utils.findRequiredViewAsType(source, R.id.quests_current_task_detail_container, "field 'mQuestsCurrentTaskDetailContainer'", LinearLayout.class);
        target.mQuestsAllQuestsCompleteText = Utils.findRequiredViewAsType(source, R.id.quests_all_quests_complete_text, "field 'mQuestsAllQuestsCompleteText'", TextView.class);
        target.mQuestsRewardDetailContainer = Utils.findRequiredViewAsType(source, R.id.quests_reward_detail_container, "field 'mQuestsRewardDetailContainer'", LinearLayout.class);
        // This field takes the quests_buy_more_detail_container id, not an id named after task
        // details.
        target.mQuestsTaskDetailContainer = Utils.findRequiredViewAsType(source, R.id.quests_buy_more_detail_container, "field 'mQuestsTaskDetailContainer'", LinearLayout.class);
        target.mQuestsBuyMoreButtonContainer = Utils.findRequiredViewAsType(source, R.id.quests_buy_more_button_container, "field 'mQuestsBuyMoreButtonContainer'", LinearLayout.class);
        target.mQuestsBuyMoreQuestsPrice = Utils.findRequiredViewAsType(source, R.id.quests_buy_more_quests_price, "field 'mQuestsBuyMoreQuestsPrice'", TextView.class);
        target.mQuestsPrizeMoreText = Utils.findRequiredViewAsType(source, R.id.quests_prize_more, "field 'mQuestsPrizeMoreText'", TextView.class);
        target.mQuestsQuestsQuestMore = Utils.findRequiredViewAsType(source, R.id.quests_quest_more, "field 'mQuestsQuestsQuestMore'", TextView.class);
        target.mQuestsArcContainer = Utils.findRequiredViewAsType(source, R.id.quests_arc_container, "field 'mQuestsArcContainer'", FrameLayout.class);
        // Two separate ids give two distinct ArcView instances, one bound as the background arc
        // and one as the progress arc.
        target.mBackgroundArc = Utils.findRequiredViewAsType(source, R.id.quests_background_arc, "field 'mBackgroundArc'", ArcView.class);
        target.mProgressArc = Utils.findRequiredViewAsType(source, R.id.quests_progress_arc, "field 'mProgressArc'", ArcView.class);
        target.mQuestCompleteCheck = Utils.findRequiredViewAsType(source, R.id.quest_complete_check, "field 'mQuestCompleteCheck'", ImageView.class);
        // The list keeps argument order, so mTasks index 0 to 3 maps to quest_task_1 through
        // quest_task_4. listFilteringNull drops null entries, but each lookup here is required and
        // throws before returning null, so a finished constructor always leaves four entries. All
        // four lookups share the description "field 'mTasks'", so an error message does not show
        // which task id was missing.
        target.mTasks = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.quest_task_1, "field 'mTasks'", QuestTaskWidget.class),
                Utils.findRequiredViewAsType(source, R.id.quest_task_2, "field 'mTasks'", QuestTaskWidget.class),
                Utils.findRequiredViewAsType(source, R.id.quest_task_3, "field 'mTasks'", QuestTaskWidget.class),
                Utils.findRequiredViewAsType(source, R.id.quest_task_4, "field 'mTasks'", QuestTaskWidget.class));
    }

    @Override
    public void unbind() {
        // The same single-use rule as the widget binding applies: the target field is cleared
        // first, so a second call throws.
        QuestsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuestsHorizontalDetailContainer = null;
        target.mQuestsUIContainer = null;
        target.mQuestsWidgetContainer = null;
        target.mQuestsFrameLayoutContainer = null;
        target.mToDoContainer = null;
        target.mTaskRemainingQty = null;
        target.mTaskRemainingAction = null;
        target.mCircleMainMargin = null;
        target.mCircleProgressBarBG = null;
        target.mCircleTextMargin = null;
        target.mQuestSmallCircle = null;
        target.mQuestTitleBanner = null;
        target.mQuestDetailBanner = null;
        target.mQuestInformationIcon = null;
        target.mQuestInformationText = null;
        target.mQuestInformationRewardIcon = null;
        target.mQuestInformationRewardText = null;
        target.mQuestsCurrentTaskDetailContainer = null;
        target.mQuestsAllQuestsCompleteText = null;
        target.mQuestsRewardDetailContainer = null;
        target.mQuestsTaskDetailContainer = null;
        target.mQuestsBuyMoreButtonContainer = null;
        target.mQuestsBuyMoreQuestsPrice = null;
        target.mQuestsPrizeMoreText = null;
        target.mQuestsQuestsQuestMore = null;
        target.mQuestsArcContainer = null;
        target.mBackgroundArc = null;
        target.mProgressArc = null;
        target.mQuestCompleteCheck = null;
        // The list itself is dropped rather than emptied, so code that reads mTasks after unbind
        // gets null, not an empty list.
        target.mTasks = null;
    }
}
