/*
 * Holds one game room's data and turns its background image name into an Android drawable resource
 * ID. getImageId strips the file extension and looks the name up in bgLookupDictionary. On a miss
 * it retries with the first numeric prefix removed, and it falls back to the lobbybg drawable when
 * no positive ID comes back. NewGameRoomDeserializer builds a GameRoom from one room's JSON object
 * and fills missing text keys with empty strings. It leaves roomType unset, and GameRooms assigns
 * it later when it groups the rooms by section.
 */
package com.lorlatia.gtp.common.models;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.foxwoods.common.models.GameRoom;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.BBEResponseHelper;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;

public class GameRoomBase {

    public enum RoomType {
        EXTRA_TYPE,
        SLOTS,
        VIP,
        TABLE_GAMES
    }

    /**
     * Null until the deserializer sees a games key; loops over a room's games, such as
     * GameRooms.GetAllGames, need it set.
     */
    public LinkedList<Game> games;
    public String roomId;
    public String roomName;
    public String backgroundImage;
    /**
     * isVIPRoom reads a null or empty value here as not VIP; the deserializer stores an empty
     * string when the key is absent.
     */
    public String vipRoomThresholdAmount;
    public String vipRoomThresholdCurrency;
    public boolean vipStatus;
    /**
     * Not read from JSON; GameRooms.SetRoomType sets it to the section the room was listed under.
     */
    public RoomType roomType;

    // Maps background image names to drawable resource names
    private HashMap<String, String> bgLookupDictionary = new HashMap<String, String>() {{
        // Keys are image names with the extension removed. The bare keys slots, highlimit and
        // table act as fallbacks once getImageId drops a numeric prefix, so an unlisted numbered
        // name such as 5_slots still resolves to bg_slots.
        put("2_highlimit", "bg_2_highlimit");
        put("2_slots", "bg_2_slots");
        put("2_table", "bg_2_table");

        put("3_highlimit", "bg_3_highlimit");
        put("3_slots", "bg_3_slots");
        put("3_table", "bg_3_table");

        put("8_table", "bg_8_table");
        put("8_highlimit", "bg_8_highlimit");
        put("8_slots", "bg_8_slots");
        put("9_slots", "bg_9_slots");
        put("10_slots", "bg_10_slots");
        put("11_highlimit", "bg_11_highlimit");

        put("12_slots", "bg_12_slots");
        put("13_other", "bg_13_other");
        put("14_slots", "bg_14_slots");

        put("15_slots", "bg_15_slots");
        put("15_table", "bg_15_table");
        put("15_highlimit", "bg_15_highlimit");

        put("18_highlimit", "bg_18_highlimit");
        put("18_slots", "bg_18_slots");
        put("18_table", "bg_18_table");

        put("19_highlimit", "bg_19_highlimit");
        put("19_slots", "bg_19_slots");
        put("19_table", "bg_19_table");

        put("20_highlimit", "bg_20_highlimit");
        put("20_slots", "bg_20_slots");
        put("20_table", "bg_20_table");

        put("22_highlimit", "bg_22_highlimit");
        put("22_slots", "bg_22_slots");
        put("22_table", "bg_22_table");

        put("23_highlimit", "bg_23_highlimit");
        put("23_slots", "bg_23_slots");
        put("23_table", "bg_23_table");


        // Both the prefixed and the bare form are listed, because the fallback strip turns 1_hri
        // into hri.
        put("1_hri", "bg_generic_hri");
        put("hri", "bg_generic_hri");

        put("1_sga", "bg_generic_sga");
        put("sga", "bg_generic_sga");
        put("slots", "bg_slots");
        put("highlimit", "bg_highlimit");
        put("table", "bg_table");

        put("treasureisland", "bg_lobby_169");
        put("foxwoods", "bg_lobby_169");
        put("mountairy", "bg_lobby_169");

        put("star", "ui_default_bg");


        put("gameroombg1", "gameroombg1");
        put("gameroombg2", "gameroombg2");
        put("gameroombg3", "gameroombg3");
        put("tableroombg1", "tableroombg1");
        put("viproombg1", "viproombg1");
    }
    };

    /**
     * Example: 2_slots.png becomes 2_slots and maps directly to bg_2_slots. 5_slots.jpg becomes
     * 5_slots, misses, is stripped to slots and maps to bg_slots. A null backgroundImage throws
     * NullPointerException before any lookup.
     */
    public int getImageId() {
        int retval = 0;
        // remove the file extension
        String bgRequestName = backgroundImage.replaceFirst("[.][^.]+$", "");

        // look up background image
        String lookupName = bgLookupDictionary.get(bgRequestName);
        if (lookupName == null) {
            // drop the first run of digits and its underscore
            bgRequestName = bgRequestName.replaceFirst("[0-9]+_", "");
            // Only the first digits-and-underscore run is removed, so 12_3_slots becomes 3_slots.
            // If the resource lookup throws, the foxwoods key's drawable is used and the stripped
            // name is logged.
            try {
                retval = PropertySwitcherHelper.GetDrawableResourceID(bgLookupDictionary.get(bgRequestName));
            }
            catch (Exception e) {
                retval = getDefaultBG("foxwoods");
                Log.e("Foxwoods", "Name not found " + bgRequestName);
            }
        }
        else {
            retval = PropertySwitcherHelper.GetDrawableResourceID(lookupName);
        }
        // Any ID of zero or below, from either branch, is replaced by the lobbybg drawable.
        if (retval <= 0) {
            retval = PropertySwitcherHelper.GetDrawableResourceID("lobbybg");
        }
        return retval;
    }

    private int getHRISGADefaultBG(){
        if (App.getInstance().sharedPreferences.getDefaultCasinoProperty().equals("1"))
            return getDefaultBG("sga");
        else
            return(getDefaultBG("hri"));
    }


    /**
     * Resolves the dictionary value for a key such as sga, hri or foxwoods to a drawable ID.
     */
    private int getDefaultBG(String defaultNameKey) {
        return PropertySwitcherHelper.GetDrawableResourceID(bgLookupDictionary.get(defaultNameKey));
    }


    /**
     * True for any non-empty threshold text, including 0; vipStatus is not consulted.
     */
    public boolean isVIPRoom() {
        return (vipRoomThresholdAmount != null && !vipRoomThresholdAmount.isEmpty());
    }


    /**
     * Nested games are flattened through BBEResponseHelper with the same context, so each Game
     * entry goes through whatever adapter that context has for Game.
     */
    public static class NewGameRoomDeserializer implements JsonDeserializer<GameRoom> {
        public GameRoom deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null)
                return null;
            else {
                // Parse the result
                GameRoom room = new GameRoom();
                // The cast throws ClassCastException if the room element is not a JSON object,
                // such as an array or a primitive.
                JsonObject jsonObject = (JsonObject) json;
                room.roomName = (jsonObject.has("roomName") ? jsonObject.get("roomName").getAsString() : "");
                // The JSON key here is room_id, unlike the camelCase keys around it.
                room.roomId = (jsonObject.has("room_id") ? jsonObject.get("room_id").getAsString() : "");
                room.backgroundImage = (jsonObject.has("backgroundImage") ? jsonObject.get("backgroundImage").getAsString() : "");

                room.vipRoomThresholdAmount = (jsonObject.has("vipRoomThresholdAmount") ? jsonObject.get("vipRoomThresholdAmount").getAsString() : "");
                room.vipRoomThresholdCurrency = (jsonObject.has("vipRoomThresholdCurrency") ? jsonObject.get("vipRoomThresholdCurrency").getAsString() : "");
                // Left at the default false when the key is absent.
                if (jsonObject.has("vipStatus"))
                    room.vipStatus = jsonObject.get("vipStatus").getAsBoolean();

                if (jsonObject.has("games")) {
                    JsonObject jsonMap = BBEResponseHelper.getJsonObjectOrNull(jsonObject, "games");
                    room.games = BBEResponseHelper.flattenMapToLinkedList(Game.class, jsonMap, context);
                }
                return room;
            }
        }
    }
}
