/*
 * Experience-point state built by a custom Gson deserializer from an object keyed "0" to "5":
 * current points, XP per spin, bet multiplier, points until the next level, max level and a coin
 * boost. Each field after "0" falls back to a default when missing or unparsable, so a partial
 * object still yields a complete XP.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lorlatia.gtp.common.App;

import java.lang.reflect.Type;

public class XP {

    public static class XPDeserializer implements JsonDeserializer<XP> {

        @Override
        public XP deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null) {
                return null;
            }
            XP xp = new XP();
            JsonObject xpObject = (JsonObject) json;
            // Key "0" defaults to 0 only when absent; a present but non-numeric value throws,
            // unlike the keys below.
            xp.current = xpObject.has("0") ? xpObject.get("0").getAsLong() : 0;

            try {
                // Values are read as strings and then parsed, so both "1.5" and 1.5 work; a
                // missing key makes get return null, and the resulting exception selects the
                // default.
                xp.perSpin = Double.valueOf(xpObject.get("1").getAsString());
            } catch (Exception e) {
                xp.perSpin = 0;
            }

            try {
                xp.betMultiplier = Double.valueOf(xpObject.get("2").getAsString());
            } catch (Exception e) {
                xp.betMultiplier = 0;
            }

            try {
                xp.untilNextLevel = Long.valueOf(xpObject.get("3").getAsString());
            } catch (Exception e) {
                xp.untilNextLevel = 0;
            }

            try {
                xp.maxLevel = xpObject.get("4").getAsString();
            } catch (Exception e) {
                xp.maxLevel = "999";
            }

            try {
                JsonObject coinboostObj = xpObject.get("5").getAsJsonObject();
                xp.coinBoost = App.getInstance().gson.fromJson(coinboostObj,CoinBoost.class);
            } catch (Exception e) {
                // An empty CoinBoost rather than null, so callers always receive an object.
                xp.coinBoost = new CoinBoost();
            }

            return xp;
        }
    }

    public long current;
    public double perSpin;
    public double betMultiplier;
    public long untilNextLevel;
    public String maxLevel;
    public CoinBoost coinBoost;

    public XP() {
    }

    /**
     * True once no points remain to the next level, including when key "3" was missing and
     * defaulted to 0.
     */
    public boolean canLevelup() {
        return untilNextLevel <= 0;
    }


    @Override
    public String toString() {
        return "XP{" +
                "current=" + current +
                ", perSpin=" + perSpin +
                ", betMultiplier=" + betMultiplier +
                ", untilNextLevel=" + untilNextLevel +
                ", maxLevel='" + maxLevel + '\'' +
                '}';
    }

}
