/*
 * Represents a general message with optional rewards. GeneralMessageDeserializer reads it from
 * JSON, toJson writes it back out, and clearMessage asks the app's stored preferences to clear it.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.BBEResponseHelper;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class GeneralMessage {

    public String message;
    public String type;
    public LinkedList<Reward> rewards;

    /**
     * Uses a plain Gson with no registered adapters, so the output keys are the field names
     * message, type and rewards, not the msg and reward keys the deserializer reads.
     */
    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Hands this instance to the app's shared preferences wrapper to clear the stored message.
     */
    public void clearMessage()
    {
        App.getInstance().sharedPreferences.clearGeneralMessage(this);
    }

    public static class GeneralMessageDeserializer implements JsonDeserializer<GeneralMessage> {
        public GeneralMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null)
                return null;
            else {
                // Parse the result
                GeneralMessage generalMessageItem = new GeneralMessage();
                JsonObject jsonObject = (JsonObject) json;
                // A missing msg or type key becomes an empty string, never null.
                generalMessageItem.message = (jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "");
                generalMessageItem.type = (jsonObject.has("type") ? jsonObject.get("type").getAsString() : "");
                // rewards stays null when there is no reward key.
                if (jsonObject.has("reward"))
                {
                    JsonObject jsonMap = BBEResponseHelper.getJsonObjectOrNull(jsonObject, "reward");
                    generalMessageItem.rewards = BBEResponseHelper.flattenMapToLinkedList(Reward.class, jsonMap, context);
                }
                return generalMessageItem;
            }
        }
    }
}
