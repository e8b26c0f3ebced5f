/*
 * Model of a sale offer triggered by the server, filled by a hand-written Gson deserializer that
 * reads keys by field name. Scalar fields fall back to defaults when their key is absent. The
 * three offering fields are parsed as DTSOffering through the app-wide Gson instance.
 * CurrencyPackage can be built from one of these objects, and DynamicTriggeredSales keeps a list
 * of them.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.App;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class DynamicTriggeredSale {

    /**
     * Whole-number bonus percentage, copied into CurrencyPackage.percentBonus as text.
     */
    public int bonusPercent;
	public long	saleId;              //server-side identifier
    public String description;         //non-localized text
    public String saleType;            //e.g. buy_now
    public int step;
    public String image;               //image to display for the sale
    public float origPrice;            //The original price of a sale
    public float currPrice;            //The current price of the sale
    public long timeRemaining;        //The time remaining that the sale is active for
    public String sku;                 //iab product id

    /**
     * Both single offerings stay null when their key is missing. The deserializer always sets
     * bonusOffering to a list, which is empty when no bonus offerings arrive.
     */
    public DTSOffering currOffering;
    public DTSOffering origOffering;
    public ArrayList<DTSOffering> bonusOffering;

    public static class DynamicTriggeredSaleDeserializer implements JsonDeserializer<DynamicTriggeredSale>
    {
        @Override
        public DynamicTriggeredSale deserialize(JsonElement rootElement, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            if(rootElement == null) return null;

            // get root
            DynamicTriggeredSale dynamicTriggeredSale = new DynamicTriggeredSale();
            dynamicTriggeredSale.bonusOffering = new ArrayList<DTSOffering>();

            final JsonObject rootObject = (JsonObject)rootElement;
            // Each scalar key falls back to 0 for numbers and to the empty string for text. A
            // payload of only {"saleId":7,"currPrice":1.99} gives saleId 7, currPrice 1.99,
            // description "" and bonusPercent 0. A key that is present but holds JSON null gets no
            // default, and its getAs call throws.
            dynamicTriggeredSale.bonusPercent = rootObject.has("bonusPercent") ? rootObject.get("bonusPercent").getAsInt() : 0;
            dynamicTriggeredSale.saleId = rootObject.has("saleId") ? rootObject.get("saleId").getAsLong() : 0;
            dynamicTriggeredSale.description = rootObject.has("description") ? rootObject.get("description").getAsString() : "";
            dynamicTriggeredSale.saleType = rootObject.has("saleType") ? rootObject.get("saleType").getAsString() : "";
            dynamicTriggeredSale.step = rootObject.has("step") ? rootObject.get("step").getAsInt() : 0;
            dynamicTriggeredSale.image = rootObject.has("image") ? rootObject.get("image").getAsString() : "";
            dynamicTriggeredSale.bonusPercent = rootObject.has("bonusPercent") ?  rootObject.get("bonusPercent").getAsInt() : 0;
            dynamicTriggeredSale.origPrice = rootObject.has("origPrice") ?  rootObject.get("origPrice").getAsFloat() : 0;
            dynamicTriggeredSale.currPrice = rootObject.has("currPrice") ?  rootObject.get("currPrice").getAsFloat() : 0;
            dynamicTriggeredSale.timeRemaining = rootObject.has("timeRemaining") ? rootObject.get("timeRemaining").getAsLong() : 0;
            dynamicTriggeredSale.sku = rootObject.has("sku") ? rootObject.get("sku").getAsString() : "";

            if(rootObject.has("origOffering"))
            {
                dynamicTriggeredSale.origOffering = App.getInstance().gson.fromJson(rootObject.get("origOffering"), DTSOffering.class);
            }

            if(rootObject.has("currOffering"))
            {
                dynamicTriggeredSale.currOffering = App.getInstance().gson.fromJson(rootObject.get("currOffering"), DTSOffering.class);
            }

            if(rootObject.has("bonusOffering"))
            {
                // The bonus offerings arrive as an object, not an array. Its keys are dropped and
                // its values are appended in the object's entry order.
                JsonObject bonusElement = rootObject.get("bonusOffering").getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entrySet = bonusElement.entrySet();
                for (Map.Entry<String, JsonElement> entry : entrySet)
                {
                    DTSOffering bonusOffering = App.getInstance().gson.fromJson(entry.getValue(), DTSOffering.class);
                    dynamicTriggeredSale.bonusOffering.add(bonusOffering);
                }
            }

            return dynamicTriggeredSale;
        }
    }
}
