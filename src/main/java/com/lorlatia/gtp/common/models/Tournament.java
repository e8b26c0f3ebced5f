/*
 * Describes one tournament listing as Gson fills it, with buy-in and prize amounts and two
 * countdowns given in seconds. updateTimestamps turns those seconds into millisecond fields, which
 * the getters return; until it is called, both getters return 0. getImageUrl builds a game image
 * address from the image base URL and the game id.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class Tournament {

    @SerializedName("tournamentName")
    public String name;

    @SerializedName("ttype")
    public String tournamentType;

    @SerializedName("status")
    public String status;

    // countdown to tournament registration timer
    @SerializedName("registrationTimeRemaining")
    private int registrationTimeRemaining;
    private long mRegistrationEndTimestampMillis = 0;

    // countdown to tournament starting timer
    @SerializedName("startingIn")
    private int startingIn;
    private long mStartingInEndTimestampMillis = 0;

    @SerializedName("tournament_id")
    public String tournamentId;

    @SerializedName("game_id")
    public String gameId;
    @SerializedName("gameName")
    public String gameName;

    @SerializedName("players")
    public int players;

    @SerializedName("order")
    public int order;

    @SerializedName("buyIn")
    public CurrencyAmount buyIn;

    @SerializedName("prize")
    public CurrencyAmount prize;

    /**
     * A base B and game id 42 give B42.png.
     */
    public String getImageUrl() {
        return App.getInstance().bbeClient.URLS.IMAGE_URL + gameId + ".png";
    }

    /**
     * Stores durations, not clock times: 90 seconds becomes 90000 ms. Call it after each parse,
     * since Gson sets only the second counts and not these millisecond fields.
     */
    public void updateTimestamps() {
        mRegistrationEndTimestampMillis = this.registrationTimeRemaining * 1000;
        mStartingInEndTimestampMillis = this.startingIn * 1000;
    }

    public long getRegistrationEndTimestamp()
    {
        return mRegistrationEndTimestampMillis;
    }

    public long getStartingInEndTimestamp()
    {
        return mStartingInEndTimestampMillis;
    }


    public class CurrencyAmount {
        @SerializedName("currency")
        public String currency;

        @SerializedName("amount")
        public int amount;
    }

}
