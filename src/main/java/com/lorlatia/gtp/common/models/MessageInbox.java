/*
 * Builds an inbox model from a JSON object whose data sits under the key "0". The "categories" and
 * "messages" objects found there are each turned into lists through
 * BBEResponseHelper.flattenMapToArray. The message list is then sorted by its order field. Gson
 * hands the nested deserializer its context, so each entry is decoded as its own type.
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
import java.util.Collections;
import java.util.Comparator;

public class MessageInbox
{
    @SerializedName("categories")
    public ArrayList<MessageInboxCategory> categories;

    @SerializedName("messages")
    public ArrayList<Inbox> messages;

    public static class MessageInboxDeserializer implements JsonDeserializer<MessageInbox>
    {
        @Override
        public MessageInbox deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            if (json == null)
                return null;

            MessageInbox messageInbox = new MessageInbox();

            // The cast throws ClassCastException when the element is not a JSON object. If "0" is
            // missing, both lists stay null rather than empty.
            JsonObject obj = (JsonObject) json;
            if (obj != null && obj.has("0"))
            {
                JsonObject obj0 = BBEResponseHelper.getJsonObjectOrNull(obj, "0");
                if (obj0 != null)
                {
                    JsonObject jsonElements = BBEResponseHelper.getJsonObjectOrNull(obj0, "categories");
                    if (jsonElements != null)
                    {
                        messageInbox.categories = BBEResponseHelper.flattenMapToArray(MessageInboxCategory.class, jsonElements, context);
                    }

                    jsonElements = BBEResponseHelper.getJsonObjectOrNull(obj0, "messages");
                    if (jsonElements != null)
                    {
                        messageInbox.messages = BBEResponseHelper.flattenMapToArray(Inbox.class, jsonElements, context);
                        // Sorts ascending by order, so orders 3, 1, 2 become 1, 2, 3.
                        // Collections.sort is stable, so messages with equal orders keep their
                        // flattened order.
                        Collections.sort(messageInbox.messages, 
                            new Comparator<Inbox>() {
                                @Override
                                public int compare(Inbox p1, Inbox p2) {
                                    return p1.order - p2.order;
                                }
                            });
                    }
                }
            }

            return messageInbox;
        }

    }
}
