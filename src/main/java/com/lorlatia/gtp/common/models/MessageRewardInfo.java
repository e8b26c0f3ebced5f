/*
 * Holds one reward entry: an amount, as a long, and its currency code.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class MessageRewardInfo
{
    @SerializedName("amount")
    public long amount;

    @SerializedName("currency")
    public String currency;
}
