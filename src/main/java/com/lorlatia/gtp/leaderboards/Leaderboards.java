/*
 * Groups the five leaderboards with the page size and the player's pending rewards in one object.
 */
package com.lorlatia.gtp.leaderboards;

public class Leaderboards {
  public Leaderboard hourly;
  public Leaderboard daily;
  public Leaderboard weekly;
  public Leaderboard levelWeekly;
  public Leaderboard vipDaily;

  public int numberOfResultsPerPage;
  public LeaderboardPendingPlayerRewards playerPendingLeaderboardRewards;
}
