/*
 * Gson-mapped record of one pending reward: its leaderboard name, time left and the reward;
 * Serializable so Java serialization can carry it.
 */
package com.lorlatia.gtp.leaderboards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaderboardPendingPlayerReward implements Serializable {
    @SerializedName("currentLeaderboard")
    public String currentLeaderboard;

    @SerializedName("timeLeft")
    public int timeLeft;

    @SerializedName("reward")
    public LeaderboardReward reward;

}
