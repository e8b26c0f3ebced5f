// Stand-in for Amazon In-App Purchasing's PurchasingService (com.amazon.device.iap), which no registry here serves.
// It answers unpaid: user data and product data (every asked SKU, with a price) come back SUCCESSFUL, a
// purchase comes back FAILED (what the store answers when the user cancels) and there is nothing to
// restore. Only tests may switch it to paid through testPurchasesSucceed. Answers reach the last
// registered listener on the main thread.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingService {

    /**
     * Test hook: tests alone set this. While true, purchase(sku) answers SUCCESSFUL with a Receipt
     * for that SKU, which the app then fulfils through notifyFulfillment. The app's main code never sets it.
     */
    public static boolean testPurchasesSucceed = false;

    /** Default price the stand-in store gives every SKU. */
    static final String PRICE = "0.99";

    private static final UserData sUser = new UserData("stand-in-user", Locale.getDefault().getCountry());
    private static PurchasingListener sListener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    public static RequestId getUserData() {
        final RequestId id = new RequestId();
        post(() -> sListener.onUserDataResponse(new UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, sUser)));
        return id;
    }

    public static RequestId getProductData(Set<String> skus) {
        final RequestId id = new RequestId();
        final Map<String, Product> products = new HashMap<>();
        for (String sku : skus) {
            products.put(sku, new Product(PRICE));
        }
        post(() -> sListener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products, Collections.<String>emptySet())));
        return id;
    }

    public static RequestId purchase(String sku) {
        final RequestId id = new RequestId();
        final PurchaseResponse response;
        if (testPurchasesSucceed) {
            Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, new Date());
            response = new PurchaseResponse(id, PurchaseResponse.RequestStatus.SUCCESSFUL, sUser, receipt);
        } else {
            response = new PurchaseResponse(id, PurchaseResponse.RequestStatus.FAILED, sUser, null);
        }
        post(() -> sListener.onPurchaseResponse(response));
        return id;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId id = new RequestId();
        post(() -> sListener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, sUser, Collections.<Receipt>emptyList(), false)));
        return id;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
