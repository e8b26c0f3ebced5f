/*
 * Holds the full details of one tournament, including timers in seconds, buy-in, prize and a prize
 * breakdown keyed by string, each parsed by Gson.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

import java.util.HashMap;

public class TournamentDetails {

    @SerializedName("tournamentName")
    public String name;

    @SerializedName("game_id")
    public String gameId;

    @SerializedName("startingIn")
    public int startingIn;

    @SerializedName("registrationTimeRemaining")
    public int registrationTimeRemaining;

    @SerializedName("playTime")
    public String playTime;

    @SerializedName("buyIn")
    public CurrencyAmount buyIn;

    @SerializedName("prize")
    public CurrencyAmount prize;

    /**
     * Each JSON key maps to a Prize with its rank and reward amount; a HashMap keeps no key order,
     * so callers that need rank order must sort on rank.
     */
    @SerializedName("prizeBreakdown")
    public HashMap<String, Prize> prizeBreakdown;

    @SerializedName("startingBalance")
    public String startingBalance;

    @SerializedName("numberOfPlayers")
    public int numberOfPlayers;

    @SerializedName("maxBet")
    public int maxBet;



    /**
     * Uses the featured base URL and a .jpg suffix, so B and 42 give B42.jpg, unlike Tournament,
     * which uses the image base URL and .png.
     */
    public String getImageUrl() {
        return App.getInstance().bbeClient.URLS.FEATURED_URL + gameId + ".jpg";
    }

    public class CurrencyAmount {
        @SerializedName("currency")
        public String currency;

        @SerializedName("amount")
        public int amount;
    }

    public class Prize {
        @SerializedName("rank")
        public int rank;

        @SerializedName("prize")
        public CurrencyAmount reward;
    }
}
