/*
 * Holds current tournament standings: player count, the player's credits and rank, the prize and a
 * map of ranking entries keyed by string.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class TournamentRankings {
    @SerializedName("numberOfPlayers")
    public int numberOfPlayers;

    @SerializedName("playerCreditsWon")
    public String playerCreditsWon;

    @SerializedName("playerCurrentRank")
    public int playerRank;

    @SerializedName("prize")
    public CurrencyAmount prize;

    @SerializedName("rankings")
    public HashMap<String, TournamentRanking> tournamentRankings;

    /**
     * Rank here is an int, while the history models keep it as a string; isThisPlayer stays false
     * when the key is absent.
     */
    public static class TournamentRanking {
        @SerializedName("order")
        public int order;

        @SerializedName("rank")
        public int rank;

        @SerializedName("player_id")
        public String playerId;

        @SerializedName("name")
        public String name;

        @SerializedName("creditsWon")
        public String creditsWon;

        @SerializedName("isThisPlayer")
        public boolean isThisPlayer;
    }

    /**
     * Separate from the CurrencyAmount classes in Tournament and TournamentDetails, though its
     * fields match theirs.
     */
    public static class CurrencyAmount {
        @SerializedName("currency")
        public String currency;

        @SerializedName("amount")
        public int amount;
    }

}
