/*
 * Declares what a purchase coordinator must expose: a Google billing helper and an Amazon purchase
 * helper, each with a getter and a setter, and the purchase currently in progress as its SKU,
 * currency package and dynamic triggered sale. Each helper also has a getter that takes a SKU
 * array and a store-interaction listener, and the Google one also takes a Context.
 */
package com.lorlatia.gtp.common;

import android.content.Context;

import com.lorlatia.gtp.amazon.AmazonPurchaseHelper;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.util.billing.BBEPurchaseHelper;

public interface PurchaseInterface {

    // get/set purchase helpers
    BBEPurchaseHelper getGooglePurchaseHelper();
    BBEPurchaseHelper getGooglePurchaseHelper(Context context, String[] skuArray, BBEPurchaseHelper.StoreInteractionListener storeInteractionListener);
    void setGooglePurchaseHelper(BBEPurchaseHelper helper);

    AmazonPurchaseHelper getAmazonPurchaseHelper();
    AmazonPurchaseHelper getAmazonPurchaseHelper(String[] skuArray, AmazonPurchaseHelper.AmazonStoreInteractionListener storeInteractionListener);
    void setAmazonPurchaseHelper(AmazonPurchaseHelper helper);



    // get/set active SKU
    String getActivePurchaseSku();
    void setActivePurchaseSku(String sku);

    // get/set active purchase item
    CurrencyPackage getActivePurchaseItem();
    void setActivePurchaseItem(CurrencyPackage ccPackage);

    // get/set active DTS item
    DynamicTriggeredSale getActiveDtsItem();
    void setActiveDtsItem(DynamicTriggeredSale dts);

}
