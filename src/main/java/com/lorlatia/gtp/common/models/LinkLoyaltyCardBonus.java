/*
 * Gson model of a bonus amount and its currency for linking a loyalty card.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class LinkLoyaltyCardBonus {
    @SerializedName("amount")
    public int amount;
    @SerializedName("currency")
    public String currency;
}
