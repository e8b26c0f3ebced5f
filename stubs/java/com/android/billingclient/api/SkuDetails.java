// Stand-in for Google Play Billing's SkuDetails (com.android.billingclient:billing): one store product
// held as the store's JSON (productId, type, price, price_amount_micros, price_currency_code, title).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mOriginalJson;
    private final JSONObject mParsedJson;

    SkuDetails(String sku, String type, String price) {
        mParsedJson = new JSONObject();
        try {
            mParsedJson.put("productId", sku).put("type", type).put("price", price)
                    .put("price_amount_micros", Math.round(Double.parseDouble(price.replaceAll("[^\\d.]", "")) * 1000000))
                    .put("price_currency_code", "USD").put("title", sku).put("description", sku);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mOriginalJson = mParsedJson.toString();
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}
