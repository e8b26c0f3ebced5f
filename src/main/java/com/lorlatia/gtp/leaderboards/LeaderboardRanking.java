/*
 * Plain holder for one ranking row; credits stay as text.
 */
package com.lorlatia.gtp.leaderboards;

public class LeaderboardRanking {
    public String name;
    public String credits;
    public int rank;
    public LeaderboardReward reward;
}
