/*
 * Holds one leaderboard reward read by Gson; every value, numbers included, is a string, and
 * leaderboardType maps by its field name.
 */
package com.lorlatia.gtp.leaderboards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaderboardReward implements Serializable {

  @SerializedName("amount")
  public String amount;

  @SerializedName ("currency")
  public String currency;

  @SerializedName ("finishDate")
  public String finishDate;

  @SerializedName("rank")
  public String rank;

  public String leaderboardType;

}
