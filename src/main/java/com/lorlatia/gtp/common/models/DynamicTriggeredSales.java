/*
 * Holds every triggered sale from a server object whose values are individual sales, and offers
 * three lookups over them. The deserializer fills dynamicSales, and each lookup loops over it, so
 * the lookups need that list to be non-null, which holds for objects the deserializer builds.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.App;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class DynamicTriggeredSales {

    public LinkedList<DynamicTriggeredSale> dynamicSales;

    /**
     * Returns the first sale in list order with a positive timeRemaining, or null when there is
     * none.
     */
    public DynamicTriggeredSale getTimedDTS(){
        for (DynamicTriggeredSale dts : dynamicSales){
            if(dts.timeRemaining > 0){
                return dts;
            }
        }
        return null;
    }

    public DynamicTriggeredSale getDts(){
        for (DynamicTriggeredSale dts : dynamicSales){
            // Uses a substring match, so a saleType such as "buy_now_bundle" also qualifies. Each
            // saleType checked must be non-null.
            if(dts.saleType.contains("buy_now")){
                return dts;
            }
        }
        return null;
    }

    public DynamicTriggeredSale getDtsBySku(String sku)
    {
        for (DynamicTriggeredSale dts : dynamicSales)
        {
            // Exact, case-sensitive comparison. A null argument matches nothing, but each stored
            // sku that gets compared must be non-null.
            if (dts.sku.equals(sku))
            {
                return dts;
            }
        }
        return null;
    }

    public static class DynamicTriggeredSalesDeserializer implements JsonDeserializer<DynamicTriggeredSales>
    {
        @Override
        public DynamicTriggeredSales deserialize(JsonElement rootElement, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            if(rootElement == null) return null;

            // get root
            DynamicTriggeredSales dynamicTriggeredSale = new DynamicTriggeredSales();
            dynamicTriggeredSale.dynamicSales = new LinkedList<>();

            final JsonObject rootObject = (JsonObject)rootElement;
            if(rootObject != null)
            {
                // Keys are ignored. Each value is parsed with the app-wide Gson instance and
                // appended in entry order, and an empty root object gives an empty list.
                Set<Map.Entry<String, JsonElement>> entrySet = rootObject.entrySet();
                for (Map.Entry<String, JsonElement> entry : entrySet)
                {
                    DynamicTriggeredSale dts = App.getInstance().gson.fromJson(entry.getValue(), DynamicTriggeredSale.class);
                    dynamicTriggeredSale.dynamicSales.add(dts);
                }
            }

            return dynamicTriggeredSale;
        }
    }
}
