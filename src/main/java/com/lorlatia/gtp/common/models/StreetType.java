/*
 * Represents one street type choice whose label is its display text, built one by one from an
 * org.json array of objects.
 */
package com.lorlatia.gtp.common.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreetType {
    String label, value;

    public StreetType(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Reads only label, so value stays null here; a missing label is logged and leaves label null
     * as well.
     */
    public StreetType(JSONObject object){
        try {
            this.label = object.getString("label");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return this.label;
    }

    /**
     * Elements that are not objects are logged and skipped, so the list may be shorter than the
     * array; an empty array gives an empty list.
     */
    public static ArrayList<StreetType> fromJson(JSONArray jsonObjects) {
        ArrayList<StreetType> users = new ArrayList<StreetType>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                users.add(new StreetType(jsonObjects.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return users;
    }

}
