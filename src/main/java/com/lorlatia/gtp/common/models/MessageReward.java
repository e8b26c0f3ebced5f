/*
 * Decodes a reward response. When the object has a "reward_info" object, its entries become a list
 * of MessageRewardInfo through BBEResponseHelper.flattenMapToArray, with Gson's context passed
 * along so each entry is decoded as that type.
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

public class MessageReward
{
    @SerializedName("success")
    public boolean success;

    @SerializedName("reward_info")
    public ArrayList<MessageRewardInfo> rewardInfo;

    public static class MessageRewardDeserializer implements JsonDeserializer<MessageReward>
    {

        @Override
        public MessageReward deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException
        {
            if (json == null)
                return null;

            // Only rewardInfo is filled here, and success keeps its default false. rewardInfo
            // stays null when "reward_info" is absent or yields no object.
            MessageReward reward = new MessageReward();

            // A JSON array or primitive makes this cast throw ClassCastException.
            JsonObject obj = (JsonObject) json;
            if (obj != null)
            {
                if (obj.has("reward_info"))
                {
                    JsonObject innerObj = BBEResponseHelper.getJsonObjectOrNull(obj, "reward_info");
                    {
                        if (innerObj != null)
                        {
                            reward.rewardInfo = BBEResponseHelper.flattenMapToArray(MessageRewardInfo.class, innerObj, context);
                        }
                    }
                }
            }

            return reward;
        }
    }
}
