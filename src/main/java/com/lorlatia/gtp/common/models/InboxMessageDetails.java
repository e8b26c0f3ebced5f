/*
 * Models the detail view of one inbox message and builds it from a JSON response through the
 * nested Gson deserializer. The deserializer reads a top-level success flag, copies text fields
 * from the 'details' object and turns its 'reward_info' object into msgRewards via
 * BBEResponseHelper. The getters then answer questions about that parsed state: whether rewards
 * exist, whether the message was redeemed, and the summed reward amounts per currency kind.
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

public class InboxMessageDetails {
    public boolean success;
    public String msgDetailsTitle;
    public String msgDetailsSubject;
    public String msgDetailsBody;
    public String headerImage;
    public String msgAction;
    public String actionButtonText;
    public String msgRedeemed;
    public ArrayList<MessageRewardInfo> msgRewards;

    /**
     * True only when a non-empty reward list was parsed; msgRewards stays null when 'reward_info'
     * is absent or not an object, so checking this first keeps the total methods off a null list.
     */
    public boolean getMsgDetailsHasReward() {
        return msgRewards != null && !msgRewards.isEmpty();
    }

    /**
     * Exact, case-sensitive match on "yes"; msgRedeemed is non-null whenever the response had a
     * 'details' key, since missing fields then default to an empty string.
     */
    public boolean getMsgDetailsRedeemed() {
        return msgRedeemed.equals("yes");
    }

    /**
     * Sums amounts whose currency contains 'coins' in any case, so 'Coins' and 'gold_coins' both
     * count; for rewards of 100 coins, 50 loyalty and 25 Coins the result is 125.
     */
    public long getTotalCoinsRewards() {
        long totalAmount = 0;
        for (MessageRewardInfo reward : msgRewards) {
            if (reward.currency.toLowerCase().contains("coins")) {
                totalAmount += reward.amount;
            }
        }

        return totalAmount;
    }

    /**
     * Same substring rule for 'loyalty'; a currency naming both words is counted in both totals.
     */
    public long getTotalLoyaltyRewards() {
        long totalAmount = 0;
        for (MessageRewardInfo reward : msgRewards) {
            if (reward.currency.toLowerCase().contains("loyalty")) {
                totalAmount += reward.amount;
            }
        }

        return totalAmount;

    }

    public static class MessageDetailsDeserializer implements JsonDeserializer<InboxMessageDetails>  {

        @Override
        public InboxMessageDetails deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            if (element == null) {
                return null;
            }

            InboxMessageDetails messageDetails = new InboxMessageDetails();
            // Direct cast, so a non-object root throws ClassCastException.
            JsonObject jsonObjectElement = (JsonObject) element;
            messageDetails.success = jsonObjectElement.has("success") ? jsonObjectElement.get("success").getAsBoolean() : false;
            if (!jsonObjectElement.has("details"))
                return messageDetails;

            JsonElement detailsElement = jsonObjectElement.get("details");
            // A 'details' value that is not an object is treated as empty, so every field below
            // falls back to an empty string.
            JsonObject messageDetailsJson = detailsElement.isJsonObject() ? detailsElement.getAsJsonObject() : new JsonObject();
            messageDetails.msgDetailsTitle = messageDetailsJson.has("title") ? messageDetailsJson.get("title").getAsString() : "";
            messageDetails.msgDetailsSubject = messageDetailsJson.has("subject") ? messageDetailsJson.get("subject").getAsString() : "";
            messageDetails.msgDetailsBody = messageDetailsJson.has("body") ? messageDetailsJson.get("body").getAsString() : "";
            messageDetails.headerImage = messageDetailsJson.has("header_img") ? messageDetailsJson.get("header_img").getAsString() : "";
            messageDetails.msgAction = messageDetailsJson.has("action") ? messageDetailsJson.get("action").getAsString() : "";
            messageDetails.actionButtonText = messageDetailsJson.has("btn_text") ? messageDetailsJson.get("btn_text").getAsString() : "";
            messageDetails.msgRedeemed = messageDetailsJson.has("redeemed") ? messageDetailsJson.get("redeemed").getAsString() : "";

            ArrayList<MessageRewardInfo> rewardsInfoList;
            if (messageDetailsJson.has("reward_info")) {

                JsonObject rewardsInfoJsonObject = BBEResponseHelper.getJsonObjectOrNull(messageDetailsJson, "reward_info");
                if (null != rewardsInfoJsonObject) {
                    rewardsInfoList = BBEResponseHelper.flattenMapToArray(MessageRewardInfo.class, rewardsInfoJsonObject, context);
                    messageDetails.msgRewards = rewardsInfoList;
                }
            }

            return messageDetails;
        }
    }
}
