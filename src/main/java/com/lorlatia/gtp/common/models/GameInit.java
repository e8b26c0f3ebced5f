/*
 * Game start-up data that Gson reads from keys "0" to "3": the game URL, provider, bet increment
 * settings and game type.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class GameInit
{
    /************************************************************************
     ** Members
     ***********************************************************************/

    @SerializedName("0") public String gameUrl;
    @SerializedName("1") public String provider;
    @SerializedName("2") public GameBetIncrements betIncrements;    // contains potential info for defaultBet, etc
    @SerializedName("3") public String gameType;
}
