/*
 * Gson model of one favourite entry, pairing a game id with its name under JSON keys game_id and
 * gamename.
 */
package com.lorlatia.gtp.favourites;

import com.google.gson.annotations.SerializedName;

public class Favourite {

    @SerializedName("game_id")
    public String  game_id;

    @SerializedName("gamename")
    public String  gamename;

    Favourite(String gId, String gName) {
        game_id = gId;
        gamename = gName;
    }

}
