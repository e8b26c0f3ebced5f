/*
 * Gson model of a bonus amount and its currency for linking Facebook.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class LinkFacebookBonus {
    @SerializedName("amount")
    public int amount;
    @SerializedName("currency")
    public String currency;
}
