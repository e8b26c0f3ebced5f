/*
 * Plain holder for one leaderboard: time left, the player's entry, and rankings sorted by string
 * key.
 */
package com.lorlatia.gtp.leaderboards;

import java.util.TreeMap;

public class Leaderboard {
    public int timeLeft;
    public String currentLeaderboard;
    public LeaderboardPlayerInfo playerInfo;
    public TreeMap<String, LeaderboardRanking> rankings;
    public int numberOfTotalResults;
}
