/*
 * Parses a JSON object whose values are message objects into a list of GeneralMessage, flattening
 * the map through BBEResponseHelper.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.data.BBEResponseHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class GeneralMessages extends ArrayList<GeneralMessage> {
    public static class GeneralMessagesDeserializer implements JsonDeserializer<GeneralMessages>, Serializable {
        public GeneralMessages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null)
                return null;
            else {
                // Parse the result
                JsonObject jsonObject = (JsonObject) json;
                GeneralMessages items = new GeneralMessages();
                // Each element goes through the context, so GeneralMessage entries use whatever
                // adapter the context holds for that type; the cast above throws for input that is
                // not a JSON object.
                items.addAll(BBEResponseHelper.flattenMapToArray(GeneralMessage.class, jsonObject, context));
                return items;
            }
        }
    }
}
