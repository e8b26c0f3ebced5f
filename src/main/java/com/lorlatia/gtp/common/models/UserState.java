/*
 * Gson model of the player's level and currency balances, keyed by numeric JSON names, with every
 * value held as a string and parsed to long on demand. Helpers read and write the coin and loyalty
 * balances, check whether loyalty points cover a reward, and compare two states field by field.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class UserState {

    public static enum ObservableProperties {
        ALL, LEVEL, CURRENCY_COINS
    }

    @SerializedName("1")
    public String level;

    @SerializedName("3")
    public CurrencyBalance currencyBalance;

    public static class CurrencyBalance {
        @SerializedName("0")
        public String coin;

        @SerializedName("1")
        public String premium;

        @SerializedName("2")
        public String loyalty;

        @Override
        public String toString() {
            return "CurrencyBalance{" +
                    "coin='" + coin + '\'' +
                    ", premium='" + premium + '\'' +
                    ", loyalty='" + loyalty + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "UserState{" +
                "level='" + level + '\'' +
                ", currencyBalance=" + currencyBalance +
                '}';
    }

    /**
     * A value like "1500" parses directly; "1500.6" fails that parse, so it is read as a double
     * and formatted with %.0f to "1501". Locale.US keeps the formatted digits parseable by
     * Long.valueOf.
     */
    public long getCoinBalance() {
        try {
            return Long.valueOf(currencyBalance.coin);
        } catch (NumberFormatException nfe) {
            return Long.valueOf(String.format(Locale.US, "%.0f", Double.valueOf(currencyBalance.coin)));
        }
    }

    /**
     * Unlike coins there is no decimal fallback, so a non-integer string throws
     * NumberFormatException.
     */
    public long getLoyaltyBalance() {
        return Long.valueOf(currencyBalance.loyalty);
    }

    public void setCoinBalance(long balance) {
        currencyBalance.coin = String.valueOf(balance);
    }

    public void setLoyaltyBalance(long balance) {
        currencyBalance.loyalty = String.valueOf(balance);
    }

    /**
     * With 500 loyalty points and a reward needing 400, this returns true.
     */
    public boolean canBuyReward(RewardDetail rewardDetail) {
        if (currencyBalance == null) {
            return false;
        }
        long cost = Long.valueOf(rewardDetail.details.pointsneeded);
        return Long.valueOf(currencyBalance.loyalty) >= cost;
    }

    /**
     * Level, coin and loyalty mismatches clear the flag, while a premium mismatch returns false at
     * once. If a field is null the exception is swallowed and the flag as set so far is returned,
     * so a null level on the new state reports the states as the same.
     */
    public boolean isTheSame(UserState newUserState) {
        boolean same = true;
        try {
            same = newUserState.level.contentEquals(level);
            if (!newUserState.currencyBalance.coin.contentEquals(currencyBalance.coin)) {
                same = false;
            }
            if (!newUserState.currencyBalance.loyalty.contentEquals(currencyBalance.loyalty)) {
                same = false;
            }
            if (!newUserState.currencyBalance.premium.contentEquals(currencyBalance.premium)) {
                return false;
            }
        } catch (Exception e) {
            // keeps the result gathered up to the failing comparison
        }
        return same;
    }

}
