/*
 * Holds a reward amount, kept as text, and its currency.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class Reward
{
    @SerializedName("amount")
    public String amount;

    @SerializedName("currency")
    public String currency;
}
