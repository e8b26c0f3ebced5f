package com.lorlatia.gtp.leaderboards;

import com.google.gson.annotations.SerializedName;

/**
 * All fields are strings, so callers parse amount and rank themselves.
 */
public class LeaderboardReward {

  @SerializedName("amount")
  public String amount;

  @SerializedName ("currency")
  public String currency;

  @SerializedName ("finishDate")
  public String finishDate;

  @SerializedName("rank")
  public String rank;

  /**
   * With no annotation, Gson matches this field by its name.
   */
  public String leaderboardType;

}
