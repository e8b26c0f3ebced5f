/*
 * Gson-mapped set of pending rewards, with one field per leaderboard key in the JSON; any field
 * whose key is absent stays null after Gson parses it.
 */
package com.lorlatia.gtp.leaderboards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaderboardPendingPlayerRewards implements Serializable {

    /**
     * Pending rewards per leaderboard type.
     */
    @SerializedName("hourly") public LeaderboardPendingPlayerReward hourly;
    @SerializedName("daily") public LeaderboardPendingPlayerReward daily;
    @SerializedName("levelWeekly") public LeaderboardPendingPlayerReward levelWeekly;
    @SerializedName("weekly") public LeaderboardPendingPlayerReward weekly;
    @SerializedName("vipDaily") public LeaderboardPendingPlayerReward vipDaily;
}
