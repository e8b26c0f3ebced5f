/*
 * List of daily bonus wheel items built from a server object whose entries the helper reads as
 * DailyBonusSpinItem. The deserializer collects the entries and sorts them by each item's index,
 * and getBonusSpinItemByIndex finds an item by that same index.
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
import java.util.Collections;
import java.util.Comparator;

public class DailyBonusSpinItems extends ArrayList<DailyBonusSpinItem>
{

    public static class DailyBonusSpinItemsDeserializer implements JsonDeserializer<DailyBonusSpinItems>, Serializable
    {
        @Override
        public DailyBonusSpinItems deserialize(JsonElement rootElement, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            if(rootElement == null) return null;

            // get root
            final JsonObject rootObject = (JsonObject)rootElement;
            DailyBonusSpinItems result = new DailyBonusSpinItems();

            // deserialize each rewards
            final ArrayList<DailyBonusSpinItem> list = BBEResponseHelper.flattenMapToArray(DailyBonusSpinItem.class, rootObject, context);
            result.addAll(list);

            // Sort ASC
            Collections.sort(result, new Comparator<DailyBonusSpinItem>()
            {
                @Override
                public int compare(DailyBonusSpinItem d1, DailyBonusSpinItem d2) {
                    return d1.index-d2.index;
                }
            });

            return result;
        }
    }

    // item indices are 1-based, the given index is 0-based
    public DailyBonusSpinItem getBonusSpinItemByIndex(int index)
    {
        DailyBonusSpinItem result = null;
        // Scans the whole list without stopping early, so when two items share an index the later
        // one wins, and no match returns null. Asking for 0 returns the item whose index is 1.
        for(DailyBonusSpinItem item : this)
        {
            if(item.index == index+1)
            {
                result = item;
            }
        }
        return result;
    }
}
