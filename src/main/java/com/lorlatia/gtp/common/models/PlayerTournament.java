/*
 * Holds a player's tournament entry and derives the game's image address and a scaled remaining
 * play time.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class PlayerTournament
{
    @SerializedName("tournament_id")
    public String tournamentId;

    @SerializedName("game_id")
    public String gameId;

    @SerializedName("balance")
    public long balance;

    @SerializedName("creditsWon")
    public int creditsWon;

    @SerializedName("playTimeRemaining")
    private long playTimeRemaining;

    private long endTimestamp;

    public String getImageUrl()
    {
        return App.getInstance().bbeClient.URLS.FEATURED_URL + gameId + ".jpg";
    }

    public void updateEndTimestamp()
    {
        // Scales the decoded value by 1000, so 90 becomes 90000. getEndTimestamp returns 0 until
        // this method or getPlayTimeRemaining has run.
        endTimestamp = playTimeRemaining * 1000;
    }

    public long getEndTimestamp() { return endTimestamp; }
    public long getPlayTimeRemaining() { updateEndTimestamp(); return getEndTimestamp(); }
}
