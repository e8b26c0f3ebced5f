// Stand-in for Amazon In-App Purchasing's Receipt (com.amazon.device.iap.model).
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class Receipt {
    /**
     * Has no product type or cancel date, which the Amazon Receipt also carries.
     */
    private final String mReceiptId;
    private final String mSku;
    private final Date mPurchaseDate;

    public Receipt(String receiptId, String sku, Date purchaseDate) {
        mReceiptId = receiptId;
        mSku = sku;
        mPurchaseDate = purchaseDate;
    }

    public String getReceiptId() {
        return mReceiptId;
    }

    public String getSku() {
        return mSku;
    }

    public Date getPurchaseDate() {
        return mPurchaseDate;
    }

    public JSONObject toJSON() {
        try {
            return new JSONObject().put("receiptId", mReceiptId).put("sku", mSku).put("purchaseDate", mPurchaseDate.getTime());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
