/*
 * Receives the Amazon in-app purchasing callbacks for purchases, purchase updates, product data
 * and user data, logs each one, and routes the results on. Only a SUCCESSFUL purchase goes
 * further. Its receipt is turned into a Purchase and sent to the game server through bbeClient,
 * using the DTS call when the current activity reports an active DTS item. When the server
 * confirms, Amazon is told the receipt is fulfilled and a PurchaseEvent is posted on the EventBus.
 * Product data outcomes go to the store interaction listener, and user data sets or clears the
 * user id on the AmazonPurchaseHelper singleton.
 */
package com.lorlatia.gtp.amazon;

import android.content.Context;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.PurchaseInterface;
import com.lorlatia.gtp.common.models.CurrentPurchase;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.PurchaseEvent;
import com.lorlatia.gtp.common.util.billing.Purchase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonPurchasingListener implements PurchasingListener {

    /**
     * This is the activity that was current at construction, cast to PurchaseInterface.
     * notifyServerOfTokenPurchase asks it for the active DTS item.
     */
    private PurchaseInterface mPurchaseInterface;
    private Context mCtx;
    /**
     * Receives the product data result on success and a failure message when product data or user
     * data fails.
     */
    private AmazonPurchaseHelper.AmazonStoreInteractionListener mAmazonStoreInteractionListener;

    public AmazonPurchasingListener(AmazonPurchaseHelper.AmazonStoreInteractionListener amazonStoreInteractionListener) {
        mAmazonStoreInteractionListener = amazonStoreInteractionListener;
        // Both fields read the same current activity. The cast on the next line throws
        // ClassCastException if that activity does not implement PurchaseInterface, so this
        // listener must be built while such an activity is current.
        mCtx = App.getInstance().getCurrentActivity();
        mPurchaseInterface = (PurchaseInterface)App.getInstance().getCurrentActivity();
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        // The request id and user id are only used in the log line below.
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus purchaseRequestStatus = response.getRequestStatus();
        Log.d("Foxwoods","onPurchaseResponse: requestId (" + requestId
                + ") userId (" + userId
                + ") purchaseRequestStatus (" + purchaseRequestStatus + ")");
        // Only SUCCESSFUL reaches the server. ALREADY_PURCHASED, INVALID_SKU, FAILED and
        // NOT_SUPPORTED just log, so no PurchaseEvent is posted for them.
        switch (purchaseRequestStatus) {
            /*On a successful purchase the server is notified, which then fulfills the purchase.*/
            case SUCCESSFUL:

                Log.d("Foxwoods","onPurchaseResponse: receipt json:" + response.getReceipt().toJSON());
                notifyServerOfTokenPurchase(response);
                break;

            case ALREADY_PURCHASED:
                Log.d("Foxwoods","onPurchaseResponse: already purchased, should never get here for a consumable.");
                break;

            case INVALID_SKU:
                Log.d("Foxwoods","onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                final Set<String> skuSet3 = new HashSet<>();
                skuSet3.add(response.getReceipt().getSku());
                break;

            case FAILED:
            case NOT_SUPPORTED:
                Log.d("Foxwoods","onPurchaseResponse: failed so remove purchase request from local storage");
                break;

            default:
                break;
        }
    }

    /**
     * Takes SKU, price and currency from the app's CurrentPurchase rather than from the receipt,
     * so that record must already describe this purchase. The receipt supplies the transaction id
     * and the purchase date, formatted as ISO-8601 UTC.
     */
    private void reportAnalyticsPurchaseSuccess_HRI_SGA(Receipt receipt) {
        HashMap<String, Object> params = new HashMap<>();
        CurrentPurchase currentPurchase = App.getInstance().bbeClient.getAppDataManager().getCurrentPurchase();
        params.put("product_id",currentPurchase.getSKU());
        params.put("amount",currentPurchase.getPrice());
        params.put("currency",currentPurchase.getCurrency());
        params.put("store_tx_id",receipt.getReceiptId());
        params.put("receipt_date",ConversionHelper.toISO8601UTC(receipt.getPurchaseDate()));
        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_complete_purchase",params);
    }
    /**
     * Records the raw request status under tx_error for the failed-purchase analytics event.
     */
    private void reportAnalyticsPurchaseNotSupported_HRI_SGA(PurchaseResponse.RequestStatus status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tx_error",status);
        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_failed_purchase",params);
    }
    /**
     * Invoked once the call from PurchasingService.getPurchaseUpdates is complete.
     * @param response   A PurchaseUpdatesResponse that contains the status of the request, a flag
     *                   specifying if there is more data to send along with this request, the
     *                   userData associated with the response and a list of Receipts.
     */
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        Log.d("Foxwoods",
                "onPurchaseUpdatesResponse: requestId (" + response.getRequestId()
                        + ") purchaseUpdatesResponseStatus ("
                        + response.getRequestStatus()
                        + ") userId (" + response.getUserData().getUserId() + ")");

        final PurchaseUpdatesResponse.RequestStatus purchaseUpdatesResponseStatus = response
                .getRequestStatus();
        // Statuses other than the three listed here fall through with no action.
        switch (purchaseUpdatesResponseStatus) {
            case SUCCESSFUL:
                for (final Receipt receipt : response.getReceipts()) {
                }
                /*Request the next page of updates if there is more data.*/
                if (response.hasMore()) {
                    // Passing false continues from the last sync point instead of restarting from
                    // the full purchase history. The next page arrives in another call to this
                    // method.
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Log.d("Foxwoods","onProductDataResponse: failed, should retry request");
                break;
        }
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Log.d("Foxwoods","onProductDataResponse: RequestStatus ("
                + status + ")");

        // SUCCESSFUL and FAILED both notify the store interaction listener. NOT_SUPPORTED only
        // logs, so the listener hears nothing in that case.
        switch (status) {
            case SUCCESSFUL:
                Log.d("Foxwoods",
                        "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");

                Log.d("Foxwoods",
                        "onProductDataResponse: " + response.getUnavailableSkus().size() + " unavailable skus");

                // The whole response is handed over, so the listener also sees the unavailable
                // SKUs counted above.
                mAmazonStoreInteractionListener.onReadyForPurchases(response);

                break;

            case FAILED:
                Log.d("Foxwoods","onProductDataResponse: failed, should retry request");
                mAmazonStoreInteractionListener.onFailedToGetAvailablePurchases("Product Data Response Failure");
                break;
            case NOT_SUPPORTED:
                Log.d("Foxwoods","onProductDataResponse: failed, should retry request");
                break;
        }
    }

    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        Log.d("Foxwoods","onGetUserDataResponse: requestId (" + response.getRequestId()
                + ") userIdRequestStatus: " + response.getRequestStatus() + ")");


        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        // Both FAILED and NOT_SUPPORTED clear the stored user id and marketplace to null, but only
        // FAILED tells the store interaction listener.
        switch (status) {
            case SUCCESSFUL:

                Log.d("Foxwoods","onUserDataResponse: get user id (" + response.getUserData().getUserId()
                        + ", marketplace (" + response.getUserData().getMarketplace() + ") ");
                AmazonPurchaseHelper.getInstance().setAmazonUserId(response.getUserData().getUserId(),response.getUserData().getMarketplace());

                break;

            case FAILED:
                AmazonPurchaseHelper.getInstance().setAmazonUserId(null, null);
                mAmazonStoreInteractionListener.onFailedToGetAvailablePurchases("Failure getting User Data Response");
                break;

            case NOT_SUPPORTED:
                Log.d("Foxwoods","onUserDataResponse failed, status code is " + status);
                AmazonPurchaseHelper.getInstance().setAmazonUserId(null, null);
                break;
        }
    }

    /**
     * The receipt is reported to the game server first, and Amazon fulfillment plus the success
     * event follow only in the server's completion callback. A null response returns silently
     * without posting any event.
     */
    private void notifyServerOfTokenPurchase(final PurchaseResponse purchaseResponse)
    {
        if (purchaseResponse == null) {
            return;
        } else {
            Log.d("Foxwoods","notifyServerOfTokenPurchase starting for " + purchaseResponse.getReceipt().getSku());
        }

        Purchase purchase = null;
        try {
            // If toJSON throws, the method returns without contacting the server, notifying Amazon
            // or posting any PurchaseEvent.
            purchase = new Purchase("ITEM_TYPE_INAPP", toJSON(purchaseResponse).toString(), "");
        } catch (JSONException e) {
            Log.e("Foxwoods", "JSON error creating Purchase product " + e.toString());
            return;
        }

        // This final copy lets the anonymous callbacks below capture the purchase.
        final Purchase finalPurchase = purchase;

        DynamicTriggeredSale dtsItem = new DynamicTriggeredSale();
        boolean isDts = false;
        // Any exception from the PurchaseInterface calls, or a null DTS item, makes the purchase
        // go through the regular purchaseItem path.
        try {
            mPurchaseInterface.getActivePurchaseItem();
            dtsItem = mPurchaseInterface.getActiveDtsItem();
            if (dtsItem != null) {
                isDts = true;
            }
        } catch (Exception e) {
            isDts = false;
        }

        if (isDts) {

            App.getInstance().bbeClient.purchaseDtsItem(finalPurchase, dtsItem, new BBEGenericCallback() {
                @Override
                public void onComplete() {
                    Log.d("Foxwoods","notifyServerOfTokenPurchase success for " + purchaseResponse.getReceipt().getSku());
                    try {
                        // Amazon hears FULFILLED only after the server completes. If
                        // notifyFulfillment throws, the catch below skips the success event as
                        // well.
                        PurchasingService.notifyFulfillment(purchaseResponse.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                        PurchaseEvent purchaseEvent = new PurchaseEvent(finalPurchase, PurchaseEvent.PurchaseEventType.PURCHASE_SUCCESS);
                        EventBus.getDefault().post(purchaseEvent);
                    } catch (Exception e) {
                        Log.e("Foxwoods", "consumeAsync failed");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a server error no fulfillment is sent to Amazon; a PURCHASE_FAIL event
                    // carrying the same Purchase is posted instead.
                    Log.e("Foxwoods", "notifyServerOfTokenPurchase error: " + error.getMessage());
                    PurchaseEvent purchaseEvent = new PurchaseEvent(finalPurchase, PurchaseEvent.PurchaseEventType.PURCHASE_FAIL);
                    EventBus.getDefault().post(purchaseEvent);
                }
            });
        } else {

            // This is the same completion and error handling as the DTS branch, sent through the
            // non-DTS server call.
            App.getInstance().bbeClient.purchaseItem(finalPurchase, new BBEGenericCallback() {
                @Override
                public void onComplete() {
                    Log.d("Foxwoods", "notifyServerOfTokenPurchase success for " + purchaseResponse.getReceipt().getSku());
                    try {
                        PurchasingService.notifyFulfillment(purchaseResponse.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                        PurchaseEvent purchaseEvent = new PurchaseEvent(finalPurchase, PurchaseEvent.PurchaseEventType.PURCHASE_SUCCESS);
                        EventBus.getDefault().post(purchaseEvent);
                    } catch (Exception e) {
                        Log.e("Foxwoods", "consumeAsync failed");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Foxwoods", "notifyServerOfTokenPurchase error: " + error.getMessage());
                    PurchaseEvent purchaseEvent = new PurchaseEvent(finalPurchase, PurchaseEvent.PurchaseEventType.PURCHASE_FAIL);
                    EventBus.getDefault().post(purchaseEvent);
                }
            });
        }

    }

    /**
     * Copies receipt fields into a JSON object. For example, receipt id R1 and SKU coins_100 give
     * orderId R1, with both packageName and productId set to coins_100. purchaseTime holds the
     * receipt's Date, purchaseState is an empty string, and both developerPayload and
     * purchaseToken hold response.toString().
     */
    public JSONObject toJSON(PurchaseResponse response) throws JSONException {
        final JSONObject requestObject = new JSONObject();
        requestObject.put("orderId", response.getReceipt().getReceiptId());
        requestObject.put("packageName", response.getReceipt().getSku());
        requestObject.put("productId", response.getReceipt().getSku());
        requestObject.put("purchaseTime", response.getReceipt().getPurchaseDate());
        requestObject.put("purchaseState", "");
        requestObject.put("developerPayload", response.toString());
        String token = response.toString();
        requestObject.put("purchaseToken", token);
        return requestObject;
    }

}
