/*
 * Pulls the sender's reward for a Facebook invite out of a server response and keeps both amounts
 * as text. The values sit at root "0", then "6", under the keys coinAmount and loyaltyAmount.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.data.BBEResponseHelper;

import java.lang.reflect.Type;

public class FacebookInviteInformation {
    public String senderInviteCoinsBonus;
    public String senderInviteLoyaltyBonus;

    public static class FacebookInviteInfoDeserializer implements JsonDeserializer<FacebookInviteInformation>
    {
        @Override
        public FacebookInviteInformation deserialize(JsonElement rootElement, Type type, JsonDeserializationContext context)
                                                                                        throws JsonParseException
        {
            if(rootElement == null) return null;

            // get root
            FacebookInviteInformation fbInfo = new FacebookInviteInformation();
            // The cast requires the root to be a JSON object.
            final JsonObject rootObject = (JsonObject)rootElement;

            // getAsJsonObject gives null for a missing key, so without section "0" both fields
            // stay null. A value in that key that is not an object throws ClassCastException.
            final JsonObject inviteRewardsObject = rootObject.getAsJsonObject("0");
            if(inviteRewardsObject != null){
                final JsonObject fbInviteSenderObject = inviteRewardsObject.getAsJsonObject("6");
                fbInfo.senderInviteCoinsBonus = BBEResponseHelper.getStringOrNull(fbInviteSenderObject, "coinAmount");
                fbInfo.senderInviteLoyaltyBonus = BBEResponseHelper.getStringOrNull(fbInviteSenderObject, "loyaltyAmount");
            }
            return fbInfo;
        }
    }
}
