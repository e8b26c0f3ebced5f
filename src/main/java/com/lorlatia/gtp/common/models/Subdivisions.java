/*
 * Represents one subdivision as a display name plus a code, built one by one from an org.json
 * array of objects.
 */
package com.lorlatia.gtp.common.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Subdivisions {
    String label, value;

    /**
     * Reads Name and then ISO-Alpha-2 in one try, so if Name is missing neither is set, and if
     * only the code is missing the label is set and value stays null.
     */
    public Subdivisions(JSONObject object){
        try {
            this.label = object.getString("Name");
            this.value = object.getString("ISO-Alpha-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Logs and skips elements that are not objects, keeping the rest in array order.
     */
    public static ArrayList<Subdivisions> fromJson(JSONArray jsonObjects) {
        ArrayList<Subdivisions> users = new ArrayList<Subdivisions>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                users.add(new Subdivisions(jsonObjects.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return users;
    }
}
