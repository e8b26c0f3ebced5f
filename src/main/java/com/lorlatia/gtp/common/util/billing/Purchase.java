package com.lorlatia.gtp.common.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase read from its JSON (orderId, productId, purchaseTime, developerPayload,
 * purchaseToken). Google's purchases and Amazon's receipts are both given in that form. The item
 * type and signature are not kept.
 */
public class Purchase {

    String mOrderId;
    private String mSku;
    private long mPurchaseTime;
    private String mDeveloperPayload;
    private String mToken;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }
}
