/*
 * Gson deserializer that turns the coin store response into a single CurrencyPackages object by
 * reading up to four numbered sections of the root object. Section "0" supplies only a news image,
 * "1" the coin package list, "2" a coin boost and "3" the store title. Every section is optional,
 * and a field whose section is absent stays null.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.BBEResponseHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CurrencyPackages
{
    /************************************************************************
     ** Members
     ***********************************************************************/

    public ArrayList<CurrencyPackage> coinPackages;   // array for individual coin packages

    public CurrencyNews currencyNews;    // only the image url is filled
    public CoinBoost coinBoost;
    public String coinStoreTitle;

    /************************************************************************
     ** Persistence Methods
     ***********************************************************************/

    public static class CurrencyPackagesDeserializer implements JsonDeserializer<CurrencyPackages>
    {
        @Override
        public CurrencyPackages deserialize(JsonElement rootElement, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            // A null element gives null rather than an empty object, and a root that is not a JSON
            // object fails at the cast below.
            if(rootElement == null) return null;

            CurrencyPackages rootCurrencyPackages = new CurrencyPackages();
            final JsonObject rootObject = (JsonObject)rootElement;
            if(rootObject == null) return rootCurrencyPackages;

            // 0-notification box
            if(rootObject.has("0"))
            {
                final JsonObject notificationObject = rootObject.getAsJsonObject("0");
                // The image string sits two levels down, at root "0", then "0", then key "2". If
                // either nested key is missing, currencyNews stays null.
                if(notificationObject.has("0"))
                {
                    final JsonObject serverImgObject = notificationObject.getAsJsonObject("0");
                    if(serverImgObject.has("2"))
                    {
                        rootCurrencyPackages.currencyNews = new CurrencyNews();
                        rootCurrencyPackages.currencyNews.image = serverImgObject.get("2").getAsString();
                    }
                }
            }

            // 1-coin packages
            final JsonObject coinPackagesObject = BBEResponseHelper.getJsonObjectOrNull(rootObject, "1");
            if(coinPackagesObject != null)
            {
                final JsonObject coinsObject = BBEResponseHelper.getJsonObjectOrNull(coinPackagesObject, "coins");
                // The packages live under the "coins" key inside section "1". That object goes to
                // the helper together with the context, so each entry is read as a
                // CurrencyPackage.
                rootCurrencyPackages.coinPackages = BBEResponseHelper.flattenMapToArray(CurrencyPackage.class, coinsObject, context);
            }

            // 2-coin BOOST
            final JsonObject coinBoostObject = BBEResponseHelper.getJsonObjectOrNull(rootObject, "2");
            if(coinBoostObject != null)
            {
                // The boost is parsed with the app-wide Gson instance, not the deserialization
                // context, so it uses whatever adapters that instance has registered.
                rootCurrencyPackages.coinBoost = App.getInstance().gson.fromJson(coinBoostObject, CoinBoost.class);
            }

            // 3-coin store title
            if(rootObject.has("3"))
            {
                // Read with getAsString, so section "3" must be a JSON primitive and not an object
                // or an array.
                rootCurrencyPackages.coinStoreTitle = rootObject.get("3").getAsString();
            }

            return rootCurrencyPackages;
        }
    }
}
