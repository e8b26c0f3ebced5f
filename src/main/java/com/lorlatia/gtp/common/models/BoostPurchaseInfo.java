/*
 * Price of a boost purchase as an amount and a currency string, both read from JSON.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class BoostPurchaseInfo
{

    @SerializedName("amount")
    protected long amount;

    @SerializedName("currency")
    protected String currency;

    public long getAmount() {
        return(this.amount);
    }

    public String getCurrency() {
        return(this.currency);
    }

}
