/*
 * Holds the favourites data read by Gson: slot counts, four game maps and the player's last-played
 * game. Only favouriteGames is changed here, and each lookup scans the values for a matching
 * game_id instead of using the key, so keys matter only when a new entry is added.
 */
package com.lorlatia.gtp.favourites;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.models.Game;

import java.util.Map;

public class Favourites {

    @SerializedName("maxFavSlots")
    public int                   maxFavSlots;

    @SerializedName("totalSlots")
    public int                   totalSlots;

    @SerializedName("featured")
    public Map<String, Favourite> featured = new ArrayMap<>();

    @SerializedName("new_games")
    public Map<String, Favourite> newGames = new ArrayMap<>();

    @SerializedName("favourites")
    public Map<String, Favourite> favouriteGames = new ArrayMap<>();

    @SerializedName("gameLastPlayed")
    public Map<String, Favourite> lastPlayedGames = new ArrayMap<>();

    /**
     * No annotation, so Gson uses the field name as the JSON key.
     */
    public Game playerLastPlayedGame;

    public void addGameToFaves(String gameID) {

        if (!isGameInFaves(gameID)) {

            //  map key is derived from the game id
            int favCount = Integer.parseInt(gameID) * 1000;

            // Recreated if the public field has been set to null.
            if (favouriteGames == null) {
                favouriteGames = new ArrayMap<>();
            }
            favouriteGames.put(Integer.toString(favCount), new Favourite(gameID, ""));

        }

    }

    public void removeGameFromFaves(String gameID) {

        if (isGameInFaves(gameID)) {
            // Removes the key of the last matching entry; with duplicate game_ids each call
            // removes only one.
            favouriteGames.remove(getGameMapKey(gameID));
        }

    }

    public boolean isGameInFaves(String gameID) {

        boolean isFav = false;

        if (favouriteGames == null) {
            return false;
        }

        // Scans every entry without stopping early; true if any game_id matches.
        for (Map.Entry<String, Favourite> entry : favouriteGames.entrySet()) {

            if (entry.getValue().game_id.contentEquals(gameID)) {
                isFav = true;
            }

        }

        return isFav;

    }

    public Favourite getGameInFaves(String gameID) {

        Favourite gameInFaves = null;

        // Expects favouriteGames to be non-null; returns the last matching entry, or null if none
        // matches.
        for (Map.Entry<String, Favourite> entry : favouriteGames.entrySet()) {

            if (entry.getValue().game_id.contentEquals(gameID)) {
                gameInFaves = entry.getValue();
            }

        }

        return gameInFaves;

    }

    public String getGameMapKey(String gameId) {

        String gameMapKey = null;

        // Same scan, returning the key of the last match, or null.
        for (Map.Entry<String, Favourite> entry : favouriteGames.entrySet()) {

            if (entry.getValue().game_id.contentEquals(gameId)) {
                gameMapKey = entry.getKey();
            }

        }

        return gameMapKey;
    }
}
