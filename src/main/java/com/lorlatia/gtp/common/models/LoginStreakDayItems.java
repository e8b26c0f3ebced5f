/*
 * Typed list of login-streak days that Gson can target as a single type. Its deserializer expects
 * a JSON object rather than an array, flattens that object's entries into LoginStreakDayItem
 * values with BBEResponseHelper, and copies them into a new list; any non-object element fails the
 * cast with ClassCastException.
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

public class LoginStreakDayItems extends ArrayList<LoginStreakDayItem> {
    public static class LoginStreakDayItemsDeserializer implements JsonDeserializer<LoginStreakDayItems>, Serializable {

        @Override
        public LoginStreakDayItems deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            if (element == null) {
                return null;
            }

            JsonObject dataObject = (JsonObject)element;
            LoginStreakDayItems loginItemsList = new LoginStreakDayItems();
            loginItemsList.addAll(BBEResponseHelper.flattenMapToArray(LoginStreakDayItem.class, dataObject, context));
            return loginItemsList;
        }
    }
}
