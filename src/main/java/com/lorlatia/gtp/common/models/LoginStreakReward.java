/*
 * Reward for a login streak, with a boxed amount and a currency string; TYPE_COINS and
 * TYPE_LOYALTY name the two currency values the code knows.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginStreakReward implements Serializable {

    //possible types of login streak bonus
    public static String TYPE_COINS = "coins";
    public static String TYPE_LOYALTY = "loyalty";

    @SerializedName("amount")
    public Integer amount;

    @SerializedName("currency")
    public String currency;

    public LoginStreakReward(int amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }
}
