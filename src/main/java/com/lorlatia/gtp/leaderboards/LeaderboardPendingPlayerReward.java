package com.lorlatia.gtp.leaderboards;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped; timeLeft stays 0 when the key is absent from the JSON.
 */
public class LeaderboardPendingPlayerReward {
    @SerializedName("currentLeaderboard")
    public String currentLeaderboard;

    @SerializedName("timeLeft")
    public int timeLeft;

    @SerializedName("reward")
    public LeaderboardReward reward;

}
