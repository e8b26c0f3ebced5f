/*
 * Builds a level-up result from a compact JSON object whose key '0' holds the XP needed for the
 * next level and whose key '1' holds the reward amounts. LevelUpDeserializer copies those values
 * as strings and, as a side effect, tries to read a CoinBoost from the same reward object and
 * store it on the data manager's XP.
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

public class LevelUp {
    public static class LevelUpDeserializer implements JsonDeserializer<LevelUp> {

        @Override
        public LevelUp deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            if (element == null) {
                return null;
            }

            LevelUp levelUp = new LevelUp();

            // Direct cast, so a non-object element throws ClassCastException.
            JsonObject jsonObjectElement = (JsonObject) element;

            levelUp.xpToNextLevel = BBEResponseHelper.getStringOrNull(jsonObjectElement, "0");

            JsonObject dataObject = jsonObjectElement.getAsJsonObject("1");
            // Single-letter keys map as 'c' to coins, 'p' to premium and 'l' to loyalty.
            levelUp.rewardCoins = BBEResponseHelper.getStringOrNull(dataObject, "c");
            levelUp.rewardPremium = BBEResponseHelper.getStringOrNull(dataObject, "p");
            levelUp.rewardLoyalty = BBEResponseHelper.getStringOrNull(dataObject, "l");

            // Any failure while parsing or storing the coin boost is swallowed, so the level-up
            // values above are still returned.
            try {
                //try to deserialize coin boost if found
                CoinBoost coinBoost = App.getInstance().gson.fromJson((JsonElement) dataObject, CoinBoost.class);
                //set the coinboost to xp object
                App.getInstance().bbeClient.getAppDataManager().getXP().coinBoost = coinBoost;
            } catch (Exception exc) {
                //do nothing
            }

            return levelUp;
        }
    }

    public String xpToNextLevel;
    public String rewardCoins;
    public String rewardPremium;
    public String rewardLoyalty;

    @Override
    public String toString() {
        return "LevelUp{" +
                "xpToNextLevel='" + xpToNextLevel + '\'' +
                ", rewardCoins='" + rewardCoins + '\'' +
                ", rewardPremium='" + rewardPremium + '\'' +
                ", rewardLoyalty='" + rewardLoyalty + '\'' +
                '}';
    }
}
