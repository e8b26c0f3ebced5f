/*
 * A Gson deserializer builds CasinoProperties from a JSON object whose property entries sit under
 * the key "0". BBEResponseHelper flattens those entries into the properties linked list. The
 * deserializer fills only that field, not the inherited ArrayList contents.
 */
package com.lorlatia.gtp.common.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.data.BBEResponseHelper;
import com.lorlatia.gtp.common.models.CasinoProperty;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class CasinoProperties extends ArrayList<CasinoProperty>
{
    public LinkedList<CasinoProperty> properties;

    public static class CasinoPropertyItemsDeserializer implements JsonDeserializer<CasinoProperties>, Serializable
    {

        @Override
        public CasinoProperties deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            if (json == null)
            {
                return null;
            }
            CasinoProperties casinoProperties = new CasinoProperties();
            // The list starts empty, so a missing "0" key still yields an empty list rather than
            // null.
            casinoProperties.properties = new LinkedList<CasinoProperty>();

            // The cast throws ClassCastException when the element is not a JSON object, such as an
            // array.
            JsonObject propertiesObject = (JsonObject) json;

            JsonObject zeroObj = BBEResponseHelper.getJsonObjectOrNull(propertiesObject, "0");
            if (zeroObj != null)
                casinoProperties.properties = BBEResponseHelper.flattenMapToLinkedList(CasinoProperty.class, zeroObj, context);

            return casinoProperties;
        }
    }

}
