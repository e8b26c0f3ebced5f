/*
 * Connects a QuestTaskWidget's view fields to the child views found under a root view by resource
 * id, and later detaches them. The constructor looks up each id once and writes the result
 * straight into the widget's fields, so those fields must be reachable from this package. unbind
 * reverses that by setting the same fields to null. Each binding object can be unbound only once,
 * because it tracks its widget in a single field that unbind clears.
 */
package com.lorlatia.foxwoods.quests;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatia.foxwoods.R;
import com.lorlatia.gtp.common.widgets.TriangleShapeView;

/**
 * Keeps a reference to the bound widget until unbind, and uses that reference to detect a repeated
 * unbind.
 */
public class QuestTaskWidget_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind, after which it stays null for good.
     */
    private QuestTaskWidget target;

    /**
     * Passes the widget itself as the search root, because it is its own view, so every id below
     * must sit inside the widget's own view tree.
     */
    public QuestTaskWidget_ViewBinding(QuestTaskWidget target) {
        this(target, target);
    }

    public QuestTaskWidget_ViewBinding(QuestTaskWidget target, View source) {
        this.target = target;

        // A lookup throws IllegalStateException naming the quoted field if the id is absent, or if
        // the view found is not of the given class. A layout missing any of these ids therefore
        // fails at construction, not later with a null field.
        target.mQuestCompletedLayout = Utils.findRequiredViewAsType(source, R.id.quest_completed_task_layout, "field 'mQuestCompletedLayout'", LinearLayout.class);
        target.mQuestCurrentLayout = Utils.findRequiredViewAsType(source, R.id.quest_current_task_layout, "field 'mQuestCurrentLayout'", FrameLayout.class);
        target.mTaskCurrentLabel = Utils.findRequiredViewAsType(source, R.id.task_current_reward_label, "field 'mTaskCurrentLabel'", TextView.class);
        target.mTaskCurrentDesc = Utils.findRequiredViewAsType(source, R.id.task_current_reward_desc, "field 'mTaskCurrentDesc'", TextView.class);
        target.mTaskCurrentTextContainer = Utils.findRequiredViewAsType(source, R.id.task_current_text_container, "field 'mTaskCurrentTextContainer'", LinearLayout.class);
        target.mQuestInactiveLayout = Utils.findRequiredViewAsType(source, R.id.quest_inactive_task_layout, "field 'mQuestInactiveLayout'", LinearLayout.class);
        target.mTaskRewardedDesc = Utils.findRequiredViewAsType(source, R.id.task_rewarded_desc, "field 'mTaskRewardedDesc'", TextView.class);
        target.mTaskRewardedLabel = Utils.findRequiredViewAsType(source, R.id.task_rewarded_label, "field 'mTaskRewardedLabel'", TextView.class);
        target.mTaskIncompleteTextContainer = Utils.findRequiredViewAsType(source, R.id.task_incomplete_text_container, "field 'mTaskIncompleteTextContainer'", LinearLayout.class);
        target.mQuestTriangle = Utils.findRequiredViewAsType(source, R.id.quest_triangle, "field 'mQuestTriangle'", TriangleShapeView.class);
        target.mTaskFinishedLabel = Utils.findRequiredViewAsType(source, R.id.task_finished_label, "field 'mTaskFinishedLabel'", TextView.class);
        target.mTaskCompletedLabel = Utils.findRequiredViewAsType(source, R.id.task_completed_label, "field 'mTaskCompletedLabel'", TextView.class);
        target.mTaskCompletedDesc = Utils.findRequiredViewAsType(source, R.id.task_completed_desc, "field 'mTaskCompletedDesc'", TextView.class);
        target.mTaskCompletedTextContainer = Utils.findRequiredViewAsType(source, R.id.task_completed_text_container, "field 'mTaskCompletedTextContainer'", LinearLayout.class);
        // These three are taken as plain View, so only the presence check applies and no class
        // check is made.
        target.mBgCircle1 = Utils.findRequiredView(source, R.id.task_bg_circle_1, "field 'mBgCircle1'");
        target.mBgCircle2 = Utils.findRequiredView(source, R.id.task_bg_circle_2, "field 'mBgCircle2'");
        target.mBgCircle3 = Utils.findRequiredView(source, R.id.task_bg_circle_3, "field 'mBgCircle3'");
        target.mTaskRewardIcon = Utils.findRequiredViewAsType(source, R.id.task_reward_icon, "field 'mTaskRewardIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reads the field into a local before clearing it, so the clearing below still has the
        // widget to work on.
        QuestTaskWidget target = this.target;
        // A second call finds the field already null and throws, instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the widget's fields read null, so code in the widget must not use them
        // once unbind has run.
        target.mQuestCompletedLayout = null;
        target.mQuestCurrentLayout = null;
        target.mTaskCurrentLabel = null;
        target.mTaskCurrentDesc = null;
        target.mTaskCurrentTextContainer = null;
        target.mQuestInactiveLayout = null;
        target.mTaskRewardedDesc = null;
        target.mTaskRewardedLabel = null;
        target.mTaskIncompleteTextContainer = null;
        target.mQuestTriangle = null;
        target.mTaskFinishedLabel = null;
        target.mTaskCompletedLabel = null;
        target.mTaskCompletedDesc = null;
        target.mTaskCompletedTextContainer = null;
        target.mBgCircle1 = null;
        target.mBgCircle2 = null;
        target.mBgCircle3 = null;
        target.mTaskRewardIcon = null;
    }
}
