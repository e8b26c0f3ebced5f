/*
 * Gson model of an XP boost, holding a modifier string, an amount and a remaining count, set only
 * through Gson since the class has no setters.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class XPBoost {

    @SerializedName("boostModifier")
    private String boostModifier;

    @SerializedName("amount")
    private long amount;

    @SerializedName("remaining")
    private long remaining;
}
