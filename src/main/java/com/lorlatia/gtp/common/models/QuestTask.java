/*
 * Describes one quest task and maps its action and reward currency to drawable icons.
 * createFromQuestReward builds a task from a reward's amount, currency and description.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

public class QuestTask
{
    public static final String REWARD_CURRENCY_COINS = "coins";
    public static final String REWARD_CURRENCY_LOYALTY = "loyalty";

    public static final String ACTION_UNKNOWN = "unknown";
    public static final String ACTION_WIN = "win";
    public static final String ACTION_WAGER = "wager";
    public static final String ACTION_SPIN = "spin";
    public static final String ACTION_PLAY = "play";

    @SerializedName("completecost")
    public String completecost;

    @SerializedName("completecurrency")
    public String completecurrency;

    @SerializedName("progressrequired")
    public String progressrequired;

    @SerializedName("rewardcurrency")
    public String rewardcurrency;

    @SerializedName("rewardamount")
    public String rewardamount;

    @SerializedName("taskdescription")
    public String taskdescription;

    @SerializedName("action")
    public String action = ACTION_UNKNOWN;

    public static QuestTask createFromQuestReward(QuestReward reward)
    {
        QuestTask task = new QuestTask();

        // A task built from a reward gets progressrequired "100" and keeps action unknown, so
        // getIconId returns the large quest icon for it.
        task.progressrequired = "100";
        task.rewardamount = reward.amount;
        task.rewardcurrency = reward.currency;
        task.taskdescription = reward.taskdescription;

        return task;
    }

    public int getIconId()
    {
        // Matches action exactly, case included. Any other value, unknown among them, falls
        // through to the large quest icon, and action must be non-null.
        if (action.equals(ACTION_PLAY))
        {
            return R.drawable.ui_gameflow_icon;
        }
        else if (action.equals(ACTION_SPIN))
        {
            return R.drawable.ui_spin_icon;
        }
        else if (action.equals(ACTION_WAGER))
        {
            return R.drawable.ui_wager_icon;
        }
        else if (action.equals(ACTION_WIN))
        {
            return R.drawable.ui_win_icon;
        }
        return R.drawable.ui_questbig_icon;
    }

    public int getRewardIconId()
    {
        // Both icons are looked up by name through PropertySwitcherHelper. Coins, or any currency
        // other than loyalty, keep the coin stack, and rewardcurrency must be non-null.
        int id = PropertySwitcherHelper.GetDrawableResourceID("ui_coinstack_icon");
        if (rewardcurrency.contentEquals(REWARD_CURRENCY_LOYALTY))
        {
            id = PropertySwitcherHelper.GetDrawableResourceID("ui_loyalty_icon");
        }
        return id;
    }
}
