/*
 * Turns a JSON array of country objects into Country values. fromJson builds each one through the
 * constructor, and toString gives the name that CountryAdapter shows.
 */
package com.lorlatia.gtp.common.kyc;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of documents/KYCExtraInfoMetaDataCountries.json: an ISO code and the name shown.
 */
public class Country {
    public String code, name;

    public Country(JSONObject object){
        try {
            // If "code" is missing, the catch leaves both fields null. If only "name" is missing,
            // just name stays null.
            this.code = object.getString("code");
            this.name = object.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static ArrayList<Country> fromJson(JSONArray jsonObjects) {
        ArrayList<Country> countries = new ArrayList<Country>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                // An element that is not a JSON object is skipped, so the list can be shorter than
                // the array.
                countries.add(new Country(jsonObjects.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return countries;
    }
}
