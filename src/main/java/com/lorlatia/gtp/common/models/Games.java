/*
 * Gathers games from a payload keyed by room into static lists and filters them by unlock level.
 * NewGamesDeserializer resets rooms and games, flattens the data payload into GameRoom objects and
 * collects their games. getGamesUnlockedAtLevel later reads those statics.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.foxwoods.common.models.GameRoom;
import com.lorlatia.gtp.common.data.BBEResponseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class Games {
    public static LinkedList<Game> games;
    public static ArrayList<GameRoom> rooms;

    /**
     * Exact string match, so level 5 matches an unlockLevel of 5 but not 05; returns an empty list
     * when nothing matches.
     */
    public LinkedList<Game> getGamesUnlockedAtLevel(String level)
    {
        LinkedList<Game> gamesUnlockedAtLevel = new LinkedList<>();

        for (Game game : games) {
            if (game.unlockLevel.contentEquals(level))
                gamesUnlockedAtLevel.add(game);
        }
        return gamesUnlockedAtLevel;
    }

    // Custom Deserializers
    public static class NewGamesDeserializer implements JsonDeserializer<Games> {
        public Games deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null)
                return null;
            else {
                // Parse the result
                Games items = new Games();
                // Reset before parsing, so a response with no data payload leaves empty lists
                // rather than the previous response's.
                games = new LinkedList<>();
                rooms = new ArrayList<>();
                JsonObject jsonObject = BBEResponseHelper.getDataPayload(json);

                if (jsonObject != null) {
                    rooms = BBEResponseHelper.flattenMapToArray(GameRoom.class, jsonObject, context);
                    // The rooms' games make the list that getGamesUnlockedAtLevel searches.
                    for (GameRoom room : rooms) {
                        // A room without a games key leaves games null and is skipped here instead
                        // of throwing.
                        if (room.games != null) games.addAll(room.games);
                    }
                }
                return items;
            }
        }
    }
}
