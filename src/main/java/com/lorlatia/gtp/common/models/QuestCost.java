/*
 * Holds the currency and amount, as text, needed to buy a new quest.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class QuestCost
{
    @SerializedName("currency")
    public String currency;

    @SerializedName("amount")
    public String amount;
}
