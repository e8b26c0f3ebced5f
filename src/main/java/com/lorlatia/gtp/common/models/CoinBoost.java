/*
 * Gson model of a coin boost tier: the current level and boost percentage, the next tier and the
 * coin, loyalty and premium amounts it needs. Levels and amounts arrive as strings and are parsed
 * on each getter call, while percentages arrive as ints.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class CoinBoost
{
    @SerializedName("currentLevel")
    private String mLevel;

    @SerializedName("currentBoostPercentage")
    private int mBoostPercentage;

    @SerializedName("nextBoostLevel")
    private String mNextBoostLevel;

    @SerializedName("nextBoostPercentage")
    private int mNextBoostPercentage;

    @SerializedName("isAtMaxBoost")
    public boolean isAtMaxBoost;

    @SerializedName("nextLevelCoins")
    private String mNextLevelCoins;

    @SerializedName("nextLevelLoyalty")
    private String mNextLevelLoyalty;

    @SerializedName("nextLevelPremium")
    private String mNextLevelPremium;


    public CoinBoost()
    {
    }

    /**
     * Integer.parseInt throws NumberFormatException on a value that is empty or not a number, and
     * the value is parsed again on every call.
     */
    public int getCurrentLevel()
    {
        return Integer.parseInt(mLevel);
    }

    public int getCurrentBoostPercentage()
    {
        return mBoostPercentage;
    }

    public int getNextBoostLevel()
    {
        return Integer.parseInt(mNextBoostLevel);
    }

    public int getNextBoostPercentage()
    {
        return mNextBoostPercentage;
    }

    /**
     * Parsed as a long, so values past the int range, such as "5000000000", are read without
     * overflow.
     */
    public long getNextLevelCoins()
    {
        return Long.parseLong(mNextLevelCoins);
    }

    public long getNextLevelLoyalty()
    {
        return Long.parseLong(mNextLevelLoyalty);
    }

    public long getNextLevelPremium()
    {
        return Long.parseLong(mNextLevelPremium);
    }
}
