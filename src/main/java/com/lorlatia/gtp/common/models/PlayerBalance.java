/*
 * Holds one currency balance entry as the server sends it: internal name, currency code, display
 * name, integer balance and expiry text.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class PlayerBalance
{
    @SerializedName("name")
    public String name;

    @SerializedName("currency")
    public String currency;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("balance")
    public int balance;

    @SerializedName("expiry")
    public String expiry;
}
