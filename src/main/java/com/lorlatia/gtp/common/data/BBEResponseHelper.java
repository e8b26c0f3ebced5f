/*
 * Reads server JSON whose payload is an object keyed "0", "1" and so on. It pulls out the "0"
 * entry and turns such keyed objects into ordered lists. It also fetches single fields, returning
 * null or a default for missing or mistyped values, and extracts the parsed body and message from
 * Volley errors. Every method is static and keeps no state.
 */
package com.lorlatia.gtp.common.data;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorlatia.gtp.common.App;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;

public class BBEResponseHelper {

	/** Extract payload 'data' which is in form { "0": {"object_1": ...}, "1": {...}...
	 * @param jsonElement - root json response
	 * @return jsonobject contained in key "0"
	 */
	public static JsonObject getDataPayload(JsonElement jsonElement){
		// A null element, a root that is not an object, or a "0" value that is not an object all
		// throw inside the try and yield null, the same as a root without "0".
		try {
			JsonObject data = null;
			JsonObject jsonObject = (JsonObject) jsonElement;
			if (jsonObject.has("0")) {
				data = jsonObject.get("0").getAsJsonObject();
			}
			return data;
		} catch (Exception e) {
			Log.e("Foxwoods", "BBEResponseHelper.getDataPayload failed to parse json");
			return null;
		}
	}

    /** Flatten a keyed map in form { "0": {...}, "1": {...}... }
     *  into an ArrayList, ordered by key
     * @param jsonObject - jsonobject holding the keyed map
	 * @param jsonDeserializationContext - jsonDeserializationContext for T
     * @return arraylist of the map's values deserialized as clazz
     */
    public static <T> ArrayList<T> flattenMapToArray(Class<T> clazz, JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
	    ArrayList<T> list = new ArrayList<>();
	    // Keys sort as strings, so "0", "1", "2", "10" come out in the order 0, 1, 10, 2;
	    // flattenMapToLinkedList sorts them as numbers instead. Each value must be a JSON object.
	    TreeMap<String,JsonObject> map = jsonDeserializationContext.deserialize(jsonObject, new TypeToken<TreeMap<String,JsonObject>>(){}.getType());

	    // When deserialization yields no map, the caller gets an empty list rather than null.
	    if (map == null) {
		    return list;
	    }

	    for (String key : map.keySet()) {
		    list.add(jsonDeserializationContext.deserialize(map.get(key), clazz));
	    }
	    return list;
    }
	public static <T> LinkedList<T> flattenMapToLinkedList(Class<T> clazz, JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
		LinkedList<T> list = new LinkedList<>();
		// Integer keys give numeric order, so "10" follows "2"; a key that is not a number makes
		// deserialization throw.
		TreeMap<Integer,JsonObject> map = jsonDeserializationContext.deserialize(jsonObject, new TypeToken<TreeMap<Integer,JsonObject>>(){}.getType());

		if (map == null) {
			return list;
		}

		for (Integer index : map.keySet()) {
			list.add(jsonDeserializationContext.deserialize(map.get(index), clazz));
		}
		return list;
	}

	/**
	 * Same string-key order as the other flattenMapToArray, but it uses a Gson instance, so no
	 * deserialization context is needed.
	 */
	public static <T> ArrayList<T> flattenMapToArray(Class<T> clazz, JsonObject jsonObject, Gson gson) {
		ArrayList<T> list = new ArrayList<>();
		TreeMap<String,JsonObject> map = gson.fromJson(jsonObject, new TypeToken<TreeMap<String,JsonObject>>(){}.getType());

		if (map == null) {
			return list;
		}

		for (String key : map.keySet()) {
			list.add(gson.fromJson(map.get(key), clazz));
		}
		return list;
	}

    public static JsonObject getJsonObjectOrNull(JsonObject parent, String field) {
        if (parent == null) {
            return null;
        }
        // There is no try here, so a field that exists but is not an object, including a JSON
        // null, throws instead of returning null.
        return parent.has(field) ? parent.get(field).getAsJsonObject() : null;

    }

    public static String getStringOrNull(JsonObject parent, String field) {
        if (parent == null) {
            return null;
        }
        try {
            // A number comes back as its text, so 5 gives "5"; arrays, objects and any other value
            // getAsString rejects give null.
            return parent.has(field) ? parent.get(field).getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getBooleanOrDefault(JsonObject parent, String field, boolean default_value) {
        if (parent == null) {
            return default_value;
        }
        try {
            // A field that getAsBoolean cannot read, such as an object or an array, gives the
            // default.
            return parent.has(field) ? parent.get(field).getAsBoolean() : default_value;
        } catch (Exception e) {
            return default_value;
        }
    }

    public static void safePutJson(JSONObject payload, String key, Object object) {
        try {
            // A JSONException from put is logged and swallowed, so the key is simply not written.
            payload.put(key, object);
        } catch (Exception e) {
            Log.e("Foxwoods", "safePutJson failed to put Json: "+(e.getLocalizedMessage() == null ? "unknown" : e.getLocalizedMessage()));
        }
    }

    public static JsonElement getResponseJsonFromVolleyError(VolleyError error) {
        if (error.networkResponse == null) {
        	return null;
        }
        if (error.networkResponse.data != null) {
            try {
                // The body is decoded with the response's charset and then parsed; a missing
                // response, a missing body, or a body that fails to decode or parse all give null.
                String bodyString = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
	            return App.getInstance().gson.fromJson(bodyString, JsonElement.class);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getMessageFromVolleyError(VolleyError error) {
        JsonElement responseJson = getResponseJsonFromVolleyError(error);
        JsonObject response = responseJson instanceof JsonObject ? (JsonObject)responseJson : null;
        String message = null;

        if (response != null) {
            // The server message is read as a string under "0"; when that is absent, or the body
            // is not an object, Volley's own error message is returned, which may be null.
            message = getStringOrNull(response, "0");
        }

        return (message == null ? error.getMessage() : message);
    }
}
