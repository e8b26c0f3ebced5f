/*
 * Holds hourly bonus timing and amount, read from the JSON keys 0 through 3, plus a local
 * timestamp in seconds taken when the object is created.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class HourlyBonus {

    @SerializedName("0")
    public int secondsUntilBonus;
    @SerializedName("1")
    public int bonusTimeInterval;
    @SerializedName("2")
    public String bonusAmount;
    @SerializedName("3")
    public String currency;

    public long lastCheckTimeStamp = System.currentTimeMillis() / 1000;
}
