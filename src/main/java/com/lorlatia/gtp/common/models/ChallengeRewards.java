/*
 * Result of claiming a challenge's rewards. The deserializer reads the object under key "0",
 * taking the success flag, message, error and a "reward" object. The entries of "reward" become
 * ChallengeReward items, and the challenge name and id come from that same object. The two getters
 * then split the items by their win flag into the prize won and the prizes not won.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.data.BBEResponseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChallengeRewards {

    public boolean success;
    public String  message;

    public String  challengeName;
    public String  challengeId;
    public String  error;

    public ArrayList<ChallengeReward> rewards;

    // Methods
    // -------

    // You Won Section
    public ChallengeReward getWinnerPrize()
    {
        ChallengeReward l_won_reward = null;

        if(this.rewards != null) {
            for (int l_index = 0; l_index < this.rewards.size(); l_index++) {
                if (this.rewards.get(l_index).win.equals("yes")) {
                    l_won_reward = this.rewards.get(l_index);
                }
            }
        }
        return(l_won_reward);
    }

    /**
     * Always returns a list, which is empty when rewards is null. Entries whose flag is neither
     * "yes" nor "no" appear in neither result.
     */
    public ArrayList<ChallengeReward> getNotWinnerPrizes()
    {
        ArrayList<ChallengeReward> l_not_won_rewards = new ArrayList<ChallengeReward>();

        if (this.rewards != null) {
            for (int l_index = 0; l_index < rewards.size(); l_index++) {
                if (this.rewards.get(l_index).win.equals("no")) {
                    l_not_won_rewards.add(this.rewards.get(l_index));
                }
            }
        }

        return (l_not_won_rewards);
    }

    /**
     * One reward entry: its win flag ("yes" or "no"), currency and amount.
     */
    public class ChallengeReward {

        @SerializedName("win")
        public String win;

        @SerializedName("currency")
        public String currency;

        @SerializedName("amount")
        public long amount;

        public ChallengeReward() {
        }
    }

    // JSON Construct
    // --------------

    public static class ChallengeRewardsDeserializer implements JsonDeserializer<ChallengeRewards> {

        /**
         * A missing "0" key or "0" object gives an object with success false and every other field
         * null. A JSON array input throws ClassCastException at the cast.
         */
        public ChallengeRewards deserialize(JsonElement generic, Type type, JsonDeserializationContext context) throws JsonParseException {

            // Vars
            JsonObject l_jsonObject; // raw object graph

            // Catch: agument is null
            if (generic == null) return null;

            // Result object
            ChallengeRewards l_rewards_object = new ChallengeRewards();

            // Convert json element to object type
            l_jsonObject = (JsonObject) generic;

            if (l_jsonObject.has("0"))
            {
                // Fetch reward ob
                JsonObject l_rewards = BBEResponseHelper.getJsonObjectOrNull(l_jsonObject, "0");
                if(l_rewards != null)
                {
                    // Basic details
                    l_rewards_object.success = l_rewards.has("success") && l_rewards.get("success").getAsBoolean();
                    l_rewards_object.message = BBEResponseHelper.getStringOrNull(l_rewards, "msg");

                    // Rewards sections
                    JsonObject l_raw_rewards = BBEResponseHelper.getJsonObjectOrNull(l_rewards, "reward");
                    if(l_raw_rewards != null)
                    {
                        // rewards stays null when there is no "reward" object, and both getters
                        // allow for that.
                        l_rewards_object.rewards = BBEResponseHelper.flattenMapToArray(ChallengeReward.class, l_raw_rewards, context);
                    }

                    // Extra details
                    l_rewards_object.challengeName = BBEResponseHelper.getStringOrNull(l_raw_rewards, "challengename");
                    l_rewards_object.challengeId = BBEResponseHelper.getStringOrNull(l_raw_rewards, "challenge_id");

                    // And ... errors
                    l_rewards_object.error = BBEResponseHelper.getStringOrNull(l_rewards, "error");
                }
            }

            // And ... return back
            return (l_rewards_object);
        }
    }
}
