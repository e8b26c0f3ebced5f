/*
 * List of boosts built by BoostItemsDeserializer from a JSON object whose child entries are
 * flattened into BoostItem elements. The lookups scan in list order and use each item's active
 * flag. A boost that is not active counts as available to start, and an active one counts as
 * running. getActiveXPBoostMultiplier combines all running XP boosts into one factor.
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

public class BoostItems extends ArrayList<BoostItem>
{

    /**
     * Returns the first inactive boost whose type matches exactly, in list order, or null if none
     * matches. Callers can pass the result to startBoost.
     */
    public BoostItem getFirstAvailableBoostByType(String targetBoostType)
    {
        int l_index = 0;
        BoostItem l_item;

        while(l_index < this.size())
        {
            l_item = this.get(l_index);
            if(l_item.isActive() == false && l_item.type.equals(targetBoostType))
            {
                return (l_item );
            }
            l_index++;
        }
        return (null);
    }

    public int getNumberOfBoostItems()
    {
        return (this.size());
    }

    /**
     * Builds a fresh list on each call, so changing it does not change this collection. The items
     * themselves are shared.
     */
    public ArrayList<BoostItem> getActiveBoosts()
    {
        ArrayList<BoostItem> tempBoostsStore = new ArrayList<BoostItem>();

        for(BoostItem l_boost : this)
        {
            if (l_boost.isActive())
                tempBoostsStore.add(l_boost);
        }

        return (tempBoostsStore);
    }

    /**
     * Same scan as getFirstAvailableBoostByType, but it matches boosts that are already active.
     */
    public BoostItem getAFirstActiveBoostByType (String boostType)
    {
        BoostItem l_item;
        int l_index = 0;

        while (l_index < this.size())
        {
            l_item = this.get(l_index);

            if(l_item.isActive() == true && l_item.type.equals(boostType))
            {
                return(l_item);
            }

            l_index++;
        }

        return (null);
    }

    /**
     * Multiplies the multipliers of every active "xp" boost. For example, active xp boosts of 2
     * and 3 give 6, and no active xp boost gives 1.
     */
    public float getActiveXPBoostMultiplier()
    {

        float multiplier = 1;

        // Fetch active boosts
        // -------------------
        ArrayList<BoostItem> activeBoosts = getActiveBoosts();

        // Multiply in xp boosts
        // ---------------------
        for(BoostItem item: activeBoosts) {
            // Only type "xp" counts. Other boost types are skipped even if they carry a
            // multiplier.
            if(item.type.equals("xp"))
            {
                multiplier *= item.multiplier;
            }
        }

        // Return aggregate multiplier
        // ---------------------------
        return(multiplier);

    }

    /**
     * Registered with Gson for BoostItems. Null input returns null, and the cast needs a JSON
     * object, so a JSON array throws ClassCastException.
     */
    public static class BoostItemsDeserializer implements JsonDeserializer<BoostItems>, Serializable {

        // Callback on deserialization
        // ---------------------------
        public BoostItems deserialize(JsonElement arrayItem, Type type, JsonDeserializationContext context) throws JsonParseException {

            // Catch: argument is null
            // -----------------------
            if (arrayItem == null) return null;

            // Convert to JSON object
            // ----------------------
            JsonObject arrayObject = (JsonObject) arrayItem;

            // Flatten the map of children
            // ---------------------------
            BoostItems boostArray = new BoostItems();
            // The helper gets BoostItem.class and the Gson context so the entries become BoostItem
            // instances. They are appended in the order the helper returns them.
            boostArray.addAll(BBEResponseHelper.flattenMapToArray(BoostItem.class, arrayObject, context));

            // Finally, return boostItems array
            // --------------------------------
            return(boostArray);

        }

    }

}
