/*
 * One login-streak day's reward as text amount and currency, filled by Gson through the JSON names
 * or by the constructor.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginStreakDayItem implements Serializable {

    @SerializedName("amount")
    public String streakDayAmount;

    @SerializedName("currency")
    public String streakDayCurrency;

    public LoginStreakDayItem(String amount, String currency) {
        this.streakDayAmount = amount;
        this.streakDayCurrency = currency;
    }
}
