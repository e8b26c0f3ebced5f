/*
 * Keeps the parsed lobby catalog in static lists shared across the app: rooms grouped as slots,
 * table and VIP, plus new and featured game lists. NewGameRoomsDeserializer fills these statics
 * from one JSON object and tags each room with its RoomType. It returns an instance that carries
 * no data of its own. The lookup methods read the statics, so they need a finished deserialization
 * first, and any list left null makes their loops throw NullPointerException. Room lists are
 * joined in slots, VIP, table order, while GetGameRoomForGameById searches slots, table, VIP.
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

public class GameRooms {
    /**
     * Replaced, not merged, each time the deserializer sees the slots key; when the key is absent
     * the previous list stays.
     */
    public static LinkedList<GameRoom> slotsGameRooms;
    public static LinkedList<GameRoom> tableGamesGameRooms;
    public static LinkedList<GameRoom> vipGamesGameRooms;
    /**
     * Filled from the new_games key, so IsGameNew checks membership in this list.
     */
    public static LinkedList<Game> games;
    public static LinkedList<Game> featuredGames;

    /**
     * Stamps every room in the list, overwriting any roomType already set.
     */
    private static void SetRoomType(LinkedList<GameRoom> gameRooms, GameRoomBase.RoomType roomType)
    {
        for(GameRoom room : gameRooms) {
            room.roomType = roomType;
        }
    }

    /**
     * Returns a fresh list holding the same room objects. Adding or removing entries leaves the
     * statics unchanged, but edits to a room show in both.
     */
    public static LinkedList<GameRoom> GetAllGameRooms() {
        LinkedList<GameRoom> allRooms = new LinkedList<>();
        for(GameRoom room : slotsGameRooms) {
            allRooms.add(room);
        }
        for(GameRoom room : vipGamesGameRooms) {
            allRooms.add(room);
        }
        for(GameRoom room : tableGamesGameRooms) {
            allRooms.add(room);
        }

        return allRooms;
    }

    /**
     * Instance method with the same order as GetAllGameRooms; getFirstRoomIdForRoomType uses it.
     */
    public ArrayList<GameRoom> getAllGameRoomsAsArrayList() {
        ArrayList<GameRoom> allRooms = new ArrayList<>();
        for(GameRoom room : slotsGameRooms) {
            allRooms.add(room);
        }
        for(GameRoom room : vipGamesGameRooms) {
            allRooms.add(room);
        }
        for(GameRoom room : tableGamesGameRooms) {
            allRooms.add(room);
        }

        return allRooms;
    }

    /**
     * A game listed in more than one room appears once per room; a room whose games is null makes
     * addAll throw.
     */
    public static LinkedList<Game> GetAllGames() {
        LinkedList<Game> games = new LinkedList<>();

        for(GameRoom room : GetAllGameRooms()) {
            games.addAll(room.games);
        }
        return games;
    }

    /**
     * Exact, case-sensitive match on id; returns false when featuredGames is empty.
     */
    public static boolean IsGameFeatured(String gameId) {
        for (Game game : featuredGames)
        {
            if(game.id.contentEquals(gameId))
                return true;
        }
        return false;
    }

    public static boolean IsGameNew(String gameId) {

        for (Game game : games)
        {
            if(game.id.contentEquals(gameId))
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the full room and game lists on every call and returns the first match in slots,
     * VIP, table order, or null.
     */
    public static Game GetGameById(String id) {
        for (Game game : GetAllGames())
        {
            if(game.id.contentEquals(id))
                return game;
        }
        return null;
    }

    /**
     * Because of the search order, a game present in both a table room and a VIP room resolves to
     * the table room.
     */
    public static GameRoom GetGameRoomForGameById(String id){
        for (GameRoom room : slotsGameRooms) {
            for (Game game : room.games) {
                if (game.id.contentEquals(id))
                    return room;
            }
        }

        for (GameRoom room : tableGamesGameRooms) {
            for (Game game : room.games) {
                if (game.id.contentEquals(id))
                    return room;
            }
        }

        for (GameRoom room : vipGamesGameRooms) {
            for (Game game : room.games) {
                if (game.id.contentEquals(id))
                    return room;
            }
        }
        return null;
    }

    /**
     * Returns the first matching room's roomId parsed as an int, or 0 when no room has the type. A
     * non-numeric roomId throws NumberFormatException. Example: if the first VIP room has roomId
     * 7, asking for VIP gives 7.
     */
    public int getFirstRoomIdForRoomType(GameRoomBase.RoomType roomType)
    {
        for (GameRoom room : getAllGameRoomsAsArrayList()) {
                if (room.roomType == roomType)
                {
                    return Integer.parseInt(room.roomId);
                }
        }

        return 0;
    }

    public static GameRoom GetGameRoomByRoomType(GameRoomBase.RoomType roomType)
    {
        // EXTRA_TYPE has no case and falls through to the first slots room; an empty list throws
        // IndexOutOfBoundsException.
        switch (roomType) {
            case SLOTS:
                return slotsGameRooms.get(0);
            case VIP:
                return vipGamesGameRooms.get(0);
            case TABLE_GAMES:
                return tableGamesGameRooms.get(0);

        }
        return slotsGameRooms.get(0);
    }

    // Custom Deserializers
    public static class NewGameRoomsDeserializer implements JsonDeserializer<GameRooms> {
        /**
         * Expects a JSON object keyed slots, table, vip, new_games and featured; each value is a
         * map that BBEResponseHelper flattens into a list.
         */
        public GameRooms deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null)
                return null;
            else {
                // Parse the result
                GameRooms rooms = new GameRooms();
                JsonObject jsonObject = (JsonObject) json;

                if (jsonObject.has("slots")) {
                    JsonObject jsonMap = BBEResponseHelper.getJsonObjectOrNull(jsonObject, "slots");
                    BBEResponseHelper.flattenMapToLinkedList(GameRoom.class, jsonMap, context);
                    slotsGameRooms = BBEResponseHelper.flattenMapToLinkedList(GameRoom.class, jsonMap, context);
                    // roomType is set only by this tagging, since the room deserializer leaves it
                    // unset.
                    SetRoomType(slotsGameRooms, GameRoomBase.RoomType.SLOTS);

                }
                if (jsonObject.has("table")) {
                    JsonObject jsonMap = BBEResponseHelper.getJsonObjectOrNull(jsonObject, "table");
                    tableGamesGameRooms = BBEResponseHelper.flattenMapToLinkedList(GameRoom.class, jsonMap, context);
                    SetRoomType(tableGamesGameRooms, GameRoomBase.RoomType.TABLE_GAMES);
                }
                if (jsonObject.has("vip")) {
                    JsonObject jsonMap = BBEResponseHelper.getJsonObjectOrNull(jsonObject, "vip");
                    vipGamesGameRooms = BBEResponseHelper.flattenMapToLinkedList(GameRoom.class, jsonMap, context);
                    SetRoomType(vipGamesGameRooms, GameRoomBase.RoomType.VIP);
                }
                if (jsonObject.has("new_games")) {
                    JsonObject jsonMap = BBEResponseHelper.getJsonObjectOrNull(jsonObject, "new_games");
                    games = BBEResponseHelper.flattenMapToLinkedList(com.lorlatia.gtp.common.models.Game.class, jsonMap, context);
                }
                if (jsonObject.has("featured")) {
                    JsonObject jsonMap = BBEResponseHelper.getJsonObjectOrNull(jsonObject, "featured");
                    featuredGames = BBEResponseHelper.flattenMapToLinkedList(Game.class, jsonMap, context);
                }
                return rooms;
            }
        }
    }
}
