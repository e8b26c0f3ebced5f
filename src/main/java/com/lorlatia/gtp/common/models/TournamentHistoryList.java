/*
 * Holds one page of a player's tournament history: total and per-page counts plus entries keyed by
 * string, each with game, rank, status and amounts. Each entry builds its own featured image
 * address.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

import java.util.HashMap;

public class TournamentHistoryList {
    @SerializedName("numberOfTotalResults")
    public int totalResults;

    @SerializedName("numberOfResultsPerPage")
    public int resultsPerPage;

    /**
     * Keys come from the JSON object; the HashMap does not keep their order, so each item's order
     * field is what sorts them.
     */
    @SerializedName("playerHistory")
    public HashMap<String, TournamentHistoryItem> mHistoryItems;

    public class TournamentHistoryItem {
        @SerializedName("tournament_id")
        public String tournamentId;

        @SerializedName("game_id")
        public String gameId;
        @SerializedName("gameName")
        public String gameName;

        @SerializedName("tournamentName")
        public String name;

        @SerializedName("order")
        public int order;

        @SerializedName("tournamentEndTime")
        public String endTime;

        @SerializedName("players")
        public int players;

        @SerializedName("rank")
        public String rank;

        @SerializedName("status")
        public String status;

        @SerializedName("reward")
        public TournamentHistoryAmount reward;

        @SerializedName("buyIn")
        public TournamentHistoryAmount buyIn;

        @SerializedName("prize")
        public TournamentHistoryAmount prize;

        /**
         * Returns an empty string instead of an address when the game id is null or empty, so null
         * gives "" while 42 gives the featured base plus 42.jpg.
         */
        public String getImageURL() {
            if (gameId == null || gameId.equals("")) {
                return "";
            }
            return App.getInstance().bbeClient.URLS.FEATURED_URL + gameId + ".jpg";
        }
    }

    /**
     * Shared by items here and by TournamentHistory for reward, buy-in and prize amounts; amount
     * is an int and becomes 0 when the key is absent.
     */
    public class TournamentHistoryAmount {
        @SerializedName("amount")
        public int amount;

        @SerializedName("currency")
        public String currency;
    }
}
