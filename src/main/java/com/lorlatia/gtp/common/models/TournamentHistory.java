/*
 * Holds a finished tournament's results page: name, start and end times, paging counts, rankings
 * keyed by string and the current player's own result.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class TournamentHistory {

    @SerializedName("tournamentName")
    public String name;

    @SerializedName("tournament_id")
    public String tournamentId;

    @SerializedName("tournamentStartTime")
    public String startTime;

    @SerializedName("tournamentEndTime")
    public String endTime;

    @SerializedName("numberOfTotalResults")
    public int totalResults;

    @SerializedName("numberOfResultsPerPage")
    public int resultsPerPage;

    /**
     * Each rank carries an order field that callers can sort on, since the HashMap keeps no order.
     */
    @SerializedName("rankings")
    public HashMap<String, TournamentHistoryRank> rankings;

    @SerializedName("playerInfo")
    public TournamentHistoryPlayerInfo playerInfo;

    /**
     * Rank and creditsWon are strings here, while TournamentRankings keeps rank as an int.
     */
    public class TournamentHistoryPlayerInfo {
        @SerializedName("name")
        public String name;

        @SerializedName("rank")
        public String rank;

        @SerializedName("creditsWon")
        public String creditsWon;

        /**
         * Reuses the amount type from TournamentHistoryList, so both history models share one
         * reward shape.
         */
        @SerializedName("reward")
        public TournamentHistoryList.TournamentHistoryAmount reward;
    }


    public class TournamentHistoryRank {
        @SerializedName("name")
        public String name;

        @SerializedName("order")
        public int order;

        @SerializedName("rank")
        public String rank;

        @SerializedName("creditsWon")
        public String creditsWon;

        @SerializedName("reward")
        public TournamentHistoryList.TournamentHistoryAmount reward;
    }
}
