/*
 * Models one inbox message and its reward entries. MessageRewardDeserializer copies the message
 * fields from JSON, with missing strings set to empty and missing numbers to 0, and flattens
 * reward_info into rewards. The getters read the yes/no text flags, and the total methods sum
 * rewards by currency name.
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

public class Inbox {

    /**
     * True only for the exact, case-sensitive text yes; an empty value gives false, and a null
     * urgent throws NullPointerException.
     */
    public boolean getIsUrgent()
    {
        if (urgent.equals("yes"))
            return true;
        else
            return false;
    }
    /**
     * False for a null or empty rewards list; both total methods use it as their guard.
     */
    public boolean getHasReward()
    {
        if(rewards == null)
            return false;
        else
        {
            if (!rewards.isEmpty())
                return true;
            else
                return false;
        }
    }

    public boolean getReward()
    {
        if(rewards == null)
            return false;
        else
            return !rewards.isEmpty();
    }

    /**
     * read holds the value of the read_status key.
     */
    public boolean getWasRead()
    {
        if (read.equals("yes"))
            return true;
        else
            return false;
    }

    public boolean getRedemeed()
    {
        if (redeemed.equals("yes"))
            return true;
        else
            return false;
    }

    public String type;
    public String messageId;
    public int categoryId;
    public int order;
    public String title;
    public String subject;
    public String preview;
    public String urgent;
    public String read;
    /**
     * The deserializer does not set this field, so it keeps this initial value.
     */
    public String reward = "yes";
    public String redeemed;


    public ArrayList<MessageRewardInfo> rewards;

    /**
     * Adds amounts whose currency, lowercased, contains coins. Example: rewards of 500 Coins, 100
     * COINS and 20 loyalty give 600.
     */
    public long getTotalCoinsRewards()
    {
        if(getHasReward() == false)
            return 0;

        long retval = 0;
        for (MessageRewardInfo reward : rewards) {
            if (reward.currency.toLowerCase().contains("coins"))
                retval += reward.amount;
        }
        return  retval;
    }

    /**
     * Same scan for a currency containing loyalty, so the example above gives 20; a null currency
     * in any entry throws.
     */
    public long getTotalLoyaltyRewards()
    {
        if(getHasReward() == false){
            return 0;
        }

        long retval = 0;

        for (MessageRewardInfo reward : rewards) {
            if (reward.currency.toLowerCase().contains("loyalty")) {
                retval += reward.amount;
            }
        }
        return retval;
    }

    public static class MessageRewardDeserializer implements JsonDeserializer<Inbox> {
        public Inbox deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null)
                return null;
            else {
                // Parse the result
                Inbox message = new Inbox();

                JsonObject jsonObject = (JsonObject) json;

                // getAsInt throws NumberFormatException if ic_id or order holds non-numeric text.
                message.categoryId = (jsonObject.has("ic_id") ? jsonObject.get("ic_id").getAsInt() : 0);
                message.messageId = (jsonObject.has("message_id") ? jsonObject.get("message_id").getAsString() : "");
                message.order = (jsonObject.has("order") ? jsonObject.get("order").getAsInt() : 0);
                message.title = (jsonObject.has("title") ? jsonObject.get("title").getAsString() : "");
                message.subject = (jsonObject.has("subject") ? jsonObject.get("subject").getAsString() : "");
                message.preview = (jsonObject.has("preview") ? jsonObject.get("preview").getAsString() : "");
                message.urgent = (jsonObject.has("urgent") ? jsonObject.get("urgent").getAsString() : "");
                message.read = (jsonObject.has("read_status") ? jsonObject.get("read_status").getAsString() : "");
                message.redeemed = (jsonObject.has("redeemed") ? jsonObject.get("redeemed").getAsString() : "");
                message.type = (jsonObject.has("type") ? jsonObject.get("type").getAsString() : "");


                // rewards stays null when reward_info is absent or getJsonObjectOrNull returns
                // null, and getHasReward then reports no reward.
                if (jsonObject.has("reward_info")) {
                    JsonObject jsonMap;
                    jsonMap = BBEResponseHelper.getJsonObjectOrNull(jsonObject, "reward_info");
                    if (jsonMap != null)
                        message.rewards = BBEResponseHelper.flattenMapToArray(MessageRewardInfo.class, jsonMap, context);
                }

                return message;
            }
        }
    }
}
