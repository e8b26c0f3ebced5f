/*
 * Model of one boost, either read from server JSON or built locally through one of the two
 * constructors. The active flag and the remaining time are kept as strings. The flag is "yes" or
 * "no", and the remaining time is whole seconds, which getTimeRemaining returns as milliseconds.
 * startBoost records a monotonic start time and marks the boost active. updateTimeRemaining writes
 * a countdown back in seconds, and getIconResourceID maps the type string to a drawable.
 */
package com.lorlatia.gtp.common.models;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

public class BoostItem
{

    public static final int maxBetBoostId = 90909090;

    public enum BOOSTTYPE
    {
        XP, UNLOCKALLGAMES, MAXBETBOOST
    }

    @SerializedName("type")
    protected String type;

    @SerializedName("multiplier")
    protected int multiplier;

    @SerializedName("purchaseInfo")
    protected BoostPurchaseInfo purchaseInfo;

    @SerializedName("boostLength")
    protected String boostLength;

    @SerializedName("boostId")
    protected String boostId;

    @SerializedName("active")
    protected String active;

    @SerializedName("timeRemaining")
    protected String timeRemaining;

    public boolean isInfinite = false;

    /**
     * Set from SystemClock.elapsedRealtime in startBoost, so it is unaffected by changes to the
     * wall clock.
     */
    private long mBoostStartTimeStamp;

    /**
     * Uses contains, so any value holding "yes" counts as active. setActive writes only "yes" or
     * "no".
     */
    public boolean isActive() {
        return this.active.contains("yes");
    }

    /**
     * Builds a multiplier boost that is active at once and has a remaining time of "0", so
     * getTimeRemaining returns 0 for it.
     */
    public BoostItem(String boostId, String boostType, int multiplier) {
        this.type = boostType;
        this.multiplier = multiplier;
        this.boostId = boostId;
        this.timeRemaining = "0";
        this.active = "yes";
    }


    /**
     * Builds a timed boost with a neutral multiplier of 1. The time is kept in seconds as a
     * string, matching what updateTimeRemaining writes.
     */
    public BoostItem(String boostId, String boostType, long timeRemaining) {
        this.type = boostType;
        this.multiplier = 1;
        this.boostId = boostId;
        this.timeRemaining = String.valueOf(timeRemaining);
        this.active = "yes";
    }

    public String getType() {
        return this.type;
    }

    public int getMultiplier() {
        return this.multiplier;
    }

    public BoostPurchaseInfo getPurchaseInfo() {
        return this.purchaseInfo;
    }

    public String getBoostLength() {
        return this.boostLength;
    }

    public String getBoostId() {
        return this.boostId;
    }

    public void setActive(boolean isActive) {
        this.active = (isActive) ? "yes" : "no";
    }

    public void startBoost() {
        mBoostStartTimeStamp = SystemClock.elapsedRealtime();
        setActive(true);
    }

    /**
     * Converts the stored seconds to milliseconds and clamps negatives to 0. For example, "90"
     * gives 90000 and "-5" gives 0. An empty value first falls back to boostLength and is saved,
     * so later calls reuse it.
     */
    public long getTimeRemaining()
    {

        if (timeRemaining.isEmpty()) {
            timeRemaining = String.valueOf(boostLength);
        }

        long timeValue = Long.parseLong(timeRemaining) * 1000;

        return (timeValue <= 0) ? 0 : timeValue;

    }
    /**
     * The case strings are the server's type values, not the BOOSTTYPE names. Any other type
     * returns 0, meaning no resource.
     */
    public int getIconResourceID()
    {

        switch(getBoostType())
        {
            case "xp": return PropertySwitcherHelper.GetResourceID("ui_booster_xp_icon","drawable");
            case "maxBetXpBoost": return PropertySwitcherHelper.GetResourceID("ui_booster_max_bet_icon","drawable");
            case "unlockAllGames": return PropertySwitcherHelper.GetResourceID("ui_booster_unlock_all_games_icon","drawable");
        }

        return (0);
    }

    /**
     * Integer.parseInt throws NumberFormatException if the id is not a plain decimal integer.
     */
    public int getBoostIdAsInteger()
    {
        return (Integer.parseInt(getBoostId()));
    }

    public String getBoostType()
    {
        return this.type;
    }

    /**
     * Integer division drops the leftover milliseconds; for example, 1999 ms is stored as "1", and
     * getTimeRemaining then returns 1000.
     */
    public void updateTimeRemaining(long millis)
    {
        timeRemaining = String.valueOf(millis / 1000);
    }
}
