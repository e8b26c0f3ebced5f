/*
 * An immutable message giving the outcome of a purchase: a success or fail type plus, when
 * supplied, the billing Purchase it concerns. The single-argument constructor leaves the purchase
 * null, so getPurchaseInfo can return null.
 */
package com.lorlatia.gtp.common.util;

import com.lorlatia.gtp.common.util.billing.Purchase;

public class PurchaseEvent {

    private final Purchase mPurchaseInfo;
    private final PurchaseEventType mPurchaseEventType;

    public enum PurchaseEventType {
        PURCHASE_SUCCESS, PURCHASE_FAIL
    }

    public PurchaseEvent(PurchaseEventType purchaseEventType) {
        mPurchaseInfo = null;
        mPurchaseEventType = purchaseEventType;
    }

    public PurchaseEvent(Purchase mPurchaseInfo, PurchaseEventType purchaseEventType) {
        this.mPurchaseInfo = mPurchaseInfo;
        this.mPurchaseEventType = purchaseEventType;
    }

    public Purchase getPurchaseInfo() {
        return mPurchaseInfo;
    }

    public PurchaseEventType getPurchaseEventType() {
        return mPurchaseEventType;
    }
}
