/*
 * Holds one quest's id, name and tasks. The TreeMap keeps tasks in string key order, so "10" sorts
 * before "2".
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.TreeMap;

public class Quest
{
    @SerializedName("quest_id")
    public String quest_id;

    @SerializedName("questname")
    public String questname;

    @SerializedName("tasks")
    public TreeMap<String, QuestTask> tasks;
}
