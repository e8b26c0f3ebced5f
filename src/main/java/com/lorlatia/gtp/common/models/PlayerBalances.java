/*
 * Wraps the player's balances decoded from a keyed JSON object. The nested deserializer fills the
 * balances field through BBEResponseHelper.flattenMapToLinkedList rather than adding to the list
 * this class itself extends.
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
import java.util.LinkedList;

public class PlayerBalances extends ArrayList<PlayerBalances>
{
    public LinkedList<PlayerBalance> balances;

    public static class PlayerBalancesItemsDeserializer implements JsonDeserializer<PlayerBalances>, Serializable
    {
        @Override
        public PlayerBalances deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException
        {
            if (json == null)
                return null;

            PlayerBalances balances = new PlayerBalances();
            // Seeds an empty list before the flattened result replaces it. The entries go only
            // into this field, and the ArrayList this object extends stays empty.
            balances.balances = new LinkedList<>();

            JsonObject obj = (JsonObject)json;
            if (obj != null)
            {
                balances.balances = BBEResponseHelper.flattenMapToLinkedList(PlayerBalance.class, obj, context);
            }

            return balances;
        }
    }
}
