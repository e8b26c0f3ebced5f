/*
 * Bundles the offer list and the player's reward profile from one rewards response, built by a
 * custom Gson deserializer. The deserializer takes the data payload through BBEResponseHelper,
 * turns the keyed offers object into a list through the same helper and reads the profile only
 * from the entry under key "0".
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.data.BBEResponseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Rewards {
    public ArrayList<RewardOffer> offers;

    public RewardProfile profile;

    public static class RewardsDeserializer implements JsonDeserializer<Rewards> {
        @Override
        public Rewards deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Null input gives null, but a missing payload or missing sections still give a
            // Rewards object.
            if (json == null) return null;

            Rewards rewards = new Rewards();
            // Starting with an empty list means a response without offers yields no offers rather
            // than a null list.
            rewards.offers = new ArrayList<>();
            JsonObject data = BBEResponseHelper.getDataPayload(json);

            if (data == null) return rewards;

            JsonObject offersObject = null;
            if (data.has("offers")) {
                // getAsJsonObject throws if offers is present but is not a JSON object, such as an
                // array.
                offersObject = data.get("offers").getAsJsonObject();
            }

            if (offersObject != null) {
                rewards.offers = BBEResponseHelper.flattenMapToArray(RewardOffer.class, offersObject, context);
            }

            JsonObject profileObject = null;
            if (data.has("profile")) {
                profileObject = data.get("profile").getAsJsonObject();
            }
            // Only the entry under key "0" becomes the profile; without it profile stays null.
            if (profileObject != null && profileObject.has("0")) {
                rewards.profile = context.deserialize(profileObject.get("0"), RewardProfile.class);
            }

            return rewards;
        }
    }
}
