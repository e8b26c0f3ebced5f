/*
 * Groups a player's quest state: the current quest, its available reward, the cost of the next
 * quest, current task progress and status strings.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class PlayerQuestInfo
{
    public static final String QUEST_STATUS_UNKNOWN = "unknown";
    public static final String QUEST_STATUS_ONGOING = "ongoing";
    public static final String QUEST_STATUS_COMPLETED = "completed";

    @SerializedName("quest_info")
    public Quest currentQuest;

    @SerializedName("reward")
    public QuestReward availableReward;

    @SerializedName("new_quest_purchase_info")
    public QuestCost nextQuestCost;

    @SerializedName("player_progress")
    public QuestTaskProgress currentTaskProgress;

    /**
     * Stays unknown when the JSON carries no quest_status, provided the object is built through
     * its constructor.
     */
    @SerializedName("quest_status")
    public String questStatus = QUEST_STATUS_UNKNOWN;

    @SerializedName("new_state")
    public String newQuestState;

}
