/*
 * Holds the reply to a join request: a success flag, the player's tournament entry, or an error
 * code and message.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class TournamentJoin {
    @SerializedName("success")
    public boolean success;

    @SerializedName("playerTournament")
    public PlayerTournament tournament;

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error")
    public String error;

}
