/*
 * Plain holder for the current player's leaderboard entry and reward.
 */
package com.lorlatia.gtp.leaderboards;

public class LeaderboardPlayerInfo {
    public String credits;
    public String name;
    public String rank;
    public LeaderboardReward reward;
}
