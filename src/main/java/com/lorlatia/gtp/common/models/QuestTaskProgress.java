/*
 * Holds a player's progress on one quest task, with numeric required and current progress, and
 * gives a short text summary.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class QuestTaskProgress
{
    @SerializedName("quest_id")
    public String questId;

    @SerializedName("tasknumber")
    public String taskNumber;

    @SerializedName("taskaction")
    public String action;

    @SerializedName("progressrequired")
    public long progressRequired;

    @SerializedName("progress")
    public long currentProgress;

    @SerializedName("taskdescription")
    public String description;

    public QuestTaskProgress()
    {

    }

    @Override
    public String toString() {
        // Leaves out questId and description, for example QuestProgress{taskNumber='2',
        // action='spin', currentProgress=3, progressRequired=10}.
        return "QuestProgress{" +
                "taskNumber='" + taskNumber + '\'' +
                ", action='" + action + '\'' +
                ", currentProgress=" + currentProgress +
                ", progressRequired=" + progressRequired +
                '}';
    }
}
