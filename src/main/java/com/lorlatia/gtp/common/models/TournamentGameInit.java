/*
 * Holds the launch data for a tournament game and turns its remaining play time into an end time
 * on the elapsed-realtime clock.
 */
package com.lorlatia.gtp.common.models;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

public class TournamentGameInit {
    @SerializedName("url")
    public String gameUrl;

    @SerializedName("provider")
    public String provider;

    @SerializedName("betincrements")
    public GameBetIncrements betIncrements;

    @SerializedName("balance")
    public String balance;

    @SerializedName("playTimeRemaining")
    private long playTimeRemaining;

    private long mPlayTimeEndTimestamp;

    /**
     * Adds the seconds remaining, in milliseconds, to SystemClock.elapsedRealtime, so 60 seconds
     * at time T gives T + 60000; compare the result with the same clock, not with wall time.
     */
    public void updateTimestamp(){
        mPlayTimeEndTimestamp = SystemClock.elapsedRealtime() + (playTimeRemaining*1000);
    }

    public long getPlayTimeEndTimestamp() {
        return mPlayTimeEndTimestamp;
    }

    public long getPlayTimeRemaining()
    {
        return playTimeRemaining;
    }
}
