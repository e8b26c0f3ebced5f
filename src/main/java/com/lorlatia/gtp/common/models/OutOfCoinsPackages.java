/*
 * Holds the currency packages offered when coins run out, as a list decoded from a keyed JSON
 * object and sorted by each package's order field. getIabSkus then reads the SKUs back out in that
 * sorted order.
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
import java.util.List;

public class OutOfCoinsPackages extends ArrayList<CurrencyPackage>
{
    /**
     * Copies iabSku from every package in list order, null entries included, so index i of the
     * result matches package i.
     */
    public String[] getIabSkus()
    {
        List<String> skuList = new ArrayList<String>();
        for (CurrencyPackage pack : this)
        {
            skuList.add(pack.iabSku);
        }
        return skuList.toArray(new String[skuList.size()]);
    }

    public static class OutOfCoinsPackagesDeserializer implements JsonDeserializer<OutOfCoinsPackages>, Serializable
    {
        @Override
        public OutOfCoinsPackages deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException
        {
            if (json == null)
                return null;

            JsonObject obj = (JsonObject)json;
            OutOfCoinsPackages packages = new OutOfCoinsPackages();

            // Every entry of the object becomes a package, and an ascending sort by order follows,
            // so orders 2, 0, 1 give 0, 1, 2.
            packages.addAll(BBEResponseHelper.flattenMapToArray(CurrencyPackage.class, obj, context));

            Collections.sort(packages,
                    new Comparator<CurrencyPackage>() {
                        @Override
                        public int compare(CurrencyPackage p1, CurrencyPackage p2) {
                            return p1.order - p2.order;
                        }
                    });

            return packages;
        }
    }


}
