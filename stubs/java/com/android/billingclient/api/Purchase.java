// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing): one purchase held as
// the store's JSON (orderId, packageName, productId, purchaseTime, purchaseState, purchaseToken,
// developerPayload) with its signature. The stand-in store makes one only when a test has set
// BillingClient.testPurchasesSucceed; it signs nothing, so the signature is empty.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String sku, String packageName, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + token).put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("developerPayload", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mOriginalJson = json.toString();
        mSignature = "";
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
