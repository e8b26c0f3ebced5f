/*
 * Turns a JSON array of document-type objects into DocType values. fromJson builds each one
 * through the constructor, the nested "payload" object fills a Payload, and DocTypeAdapter shows
 * the label.
 */
package com.lorlatia.gtp.common.kyc;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of documents/KYCExtraInfoMetaDataDocTypes.json: the label shown and the payload sent
 * for that document (type, issuing country, issuing subdivision).
 */
public class DocType {
    public String label;
    public Payload payload;

    /**
     * Filled only from the "payload" object. Each of its three keys is read as a required string.
     */
    public static class Payload {
        public String type, country, subdivision;
    }

    public DocType(JSONObject object){
        try {
            this.label = object.getString("label");
            // If "label" or "payload" is missing, payload stays null. If a payload key is missing,
            // that field and any read after it stay null; for example, no "country" leaves country
            // and subdivision null.
            JSONObject payloadObject = object.getJSONObject("payload");
            this.payload = new Payload();
            this.payload.type = payloadObject.getString("type");
            this.payload.country = payloadObject.getString("country");
            this.payload.subdivision = payloadObject.getString("subdivision");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return this.label;
    }

    public static ArrayList<DocType> fromJson(JSONArray jsonObjects) {
        ArrayList<DocType> docTypes = new ArrayList<DocType>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                // An element that is not a JSON object is skipped, so the list can be shorter than
                // the array.
                docTypes.add(new DocType(jsonObjects.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return docTypes;
    }
}
