/*
 * List of challenges built by ChallengesDeserializer from a JSON object whose entries are
 * flattened into Challenge elements.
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

public class Challenges extends ArrayList<Challenge>
{
    public Challenges()
    {

    }

    /**
     * Registered with Gson for Challenges. Null input returns null, and input that is not a JSON
     * object throws ClassCastException at the cast.
     */
    public static class ChallengesDeserializer implements JsonDeserializer<Challenges>, Serializable
    {
        public Challenges deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            // Catch: argument is null
            if (element == null) return null;

            // Convert to object
            JsonObject challengesMap = (JsonObject) element;

            // Get
            Challenges challengesList = new Challenges();
            challengesList.addAll(BBEResponseHelper.flattenMapToArray(Challenge.class,challengesMap,context));

            // Done
            return challengesList;
        }
    }

}
