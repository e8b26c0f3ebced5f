package com.lorlatia.gtp.common.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product read from its JSON. Only the formatted price (e.g. "$4.99") is kept.
 */
public class SkuDetails {

    private String mPrice;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mPrice = new JSONObject(jsonSkuDetails).optString("price");
    }

    public String getPrice() {
        return mPrice;
    }
}
