/*
 * Gson model pairing a loyalty balance, held as text, with the whole coin amount it converts to.
 * CasinoProperty reads both to derive its conversion rate.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class CasinoLoyaltyConversion
{
    @SerializedName("loyalty")
    public String loyalty;

    @SerializedName("convertedCoins")
    public int convertedCoins;

    public CasinoLoyaltyConversion()
    {
    }

}
