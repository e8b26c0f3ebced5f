/*
 * Wraps the Play Billing Library in a process-wide singleton that loads product details, starts
 * purchases behind a KYC check, reports finished purchases to the backend through bbeClient and
 * then consumes them. The three-argument getInstance stores the context, listener and SKU list,
 * attaches the helper to the current PurchaseInterface activity and opens the billing connection.
 * Connection setup queries SKU details and passes them to StoreInteractionListener. doPurchase
 * records a CurrentPurchase, sends analytics and calls launchPurchaseFlowForSku when KYC allows
 * it. Play then calls onPurchasesUpdated, which runs through finishPurchase and
 * notifyServerOfTokenPurchase, uses App.purchaseInProgress as a one-slot guard, and ends in
 * PurchaseListener callbacks.
 */
package com.lorlatia.gtp.common.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.PurchaseInterface;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.models.CurrentPurchase;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.ZendDeskHelper;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.settings.KYCActivity;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONException;

/**
 * Implements PurchasesUpdatedListener so that the BillingClient built in init, which registers
 * this object with setListener, delivers every purchase result to onPurchasesUpdated.
 */
public class BBEPurchaseHelper implements PurchasesUpdatedListener {

    // Members
    PurchaseInterface mPurchaseInterface;
    private boolean mHasBeenInited = false;
    private StoreInteractionListener mStoreInteractionListener;
    /**
     * Receives the outcome of the current purchase. doPurchase always overwrites it, while
     * launchPurchaseFlowForSku sets it only when it is still null.
     */
    PurchaseListener mPurchaseListener;
    /**
     * Becomes true once an inventory response arrives for a non-empty SKU list.
     */
    private boolean mPlayStoreAvailable = false;
    private boolean mTestMode = false;

    public static final int RC_REQUEST = 10001; // arbitrary code
    /**
     * 65535 is 2^16 − 1, the largest value that fits in 16 bits.
     */
    public static final int REQUEST_CODE_KYC_CHECK = 65535; //arbitrary code; must be <= 2^16

    static public int GETPURCHASE_STATE_PURCHASED = 0;
    static public int GETPURCHASE_STATE_CANCELLED = 1;
    static public int GETPURCHASE_STATE_REFUNDED = 2;

    public static final String PURCHASE_TYPE_QUEST = "quest";
    public static final String PURCHASE_TYPE_CURRENCY = "currency";
    public static final String PURCHASE_TYPE_RESTORE = "restore";
    public static final String PURCHASE_TYPE_TASK = "task";

    // Test SKU for in-app purchase
    public static final String SKU_COINS_TEST = "android.test.purchased";

    /**
     * Static and replaced by a new map on each inventory response. The map is keyed by SKU, and a
     * TreeMap keeps the keys in sorted order for onReadyForPurchases.
     */
    private static TreeMap<String, SkuDetails> mSkuDetails = new TreeMap<>();
    private BillingClient billingClient;

    Context mCtx;

    /**
     * The single shared instance. Every getInstance overload returns it and creates it lazily on
     * first use.
     */
    private static BBEPurchaseHelper bbePurchaseHelper;

    /**
     * The SKUs whose details are queried when the connection is set up. It is static, so the most
     * recent call to getInstance with a list replaces it for all callers.
     */
    private static List<String> mSKUList;

    /**
     * Returns the singleton without configuring it. If nothing has called the three-argument
     * overload yet, mCtx, the listeners and billingClient are still null.
     */
    public static BBEPurchaseHelper getInstance() {

        if (bbePurchaseHelper == null) {
            bbePurchaseHelper = new BBEPurchaseHelper();
        }

        return bbePurchaseHelper;
    }

    /**
     * Copies the array into a list and delegates. For example, {"a","b"} becomes [a, b], while an
     * empty array becomes an empty list, which later leads to onFailedToGetAvailablePurchases.
     */
    public static BBEPurchaseHelper getInstance(Context ctx, String[] sKUList, StoreInteractionListener storeInteractionListener) {

        ArrayList list = new ArrayList();
        for (int i = 0; i < sKUList.length; i++) {
            list.add(sKUList[i]);
        }

        return getInstance(ctx, list, storeInteractionListener);
    }

    /**
     * Re-runs configuration on every call, even when the singleton already exists. It replaces the
     * context, listener and SKU list, then reconnects through init, so the latest caller's
     * arguments win.
     */
    public static BBEPurchaseHelper getInstance(Context ctx, ArrayList sKUList, StoreInteractionListener storeInteractionListener) {

        if (bbePurchaseHelper == null) {
            bbePurchaseHelper = new BBEPurchaseHelper();
        }

        bbePurchaseHelper.mCtx = ctx;
        bbePurchaseHelper.mStoreInteractionListener = storeInteractionListener;
        mSKUList = sKUList;

        bbePurchaseHelper.setUpPurchaseInterface();
        bbePurchaseHelper.init();

        return bbePurchaseHelper;
    }

    /**
     * Returns true for any request without reading its arguments. With this library, purchase
     * results come through onPurchasesUpdated rather than through activity results.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        return true;

    }

    public void handleDestroy() {
    }

    /**
     * Retries until the foreground activity implements PurchaseInterface, so that
     * notifyServerOfTokenPurchase can later ask it for the active DTS item.
     */
    private void setUpPurchaseInterface() {

        if (App.getInstance().getCurrentActivity() != null && App.getInstance().getCurrentActivity() instanceof PurchaseInterface) {

            try {
                mPurchaseInterface = (PurchaseInterface) App.getInstance().getCurrentActivity();
                // Hands this helper to the activity so the activity can start purchases through
                // it.
                mPurchaseInterface.setGooglePurchaseHelper(BBEPurchaseHelper.this);
                init();
            } catch (Exception e) {
                Log.d("Foxwoods", "Unable to cast current activity to a purchase interface, ignoring");
            }

        } else {
            // Handler() binds to the calling thread's Looper, so the retry every 2000 ms runs on
            // that thread. It keeps polling with no limit until a PurchaseInterface activity is
            // current.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setUpPurchaseInterface();
                }
            }, 2000);
        }

    }

    /**
     * Builds a new BillingClient on each call and stores it in billingClient, replacing any
     * earlier one. Product details are requested only after the asynchronous connection reports
     * that setup has finished.
     */
    private void init() {

        // enablePendingPurchases is required by this version of the library before build()
        // succeeds.
        billingClient = BillingClient.newBuilder(mCtx).setListener(this).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // The flag is set whatever response code setup returned, so a failed setup still
                // counts as inited.
                mHasBeenInited = true;

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(mSKUList).setType(BillingClient.SkuType.INAPP);

                // The SKU query is posted to the main thread, so its listener's work starts from
                // there.
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        billingClient.querySkuDetailsAsync(params.build(), mReceivedInventoryListener);
                    }
                });

            }

            @Override
            public void onBillingServiceDisconnected() {

                Log.d("Foxwoods", "here");

            }

        });

    }

    /**
     * Matches the returned inventory against mSKUList in the list's order and keeps only the SKUs
     * found. For example, if three SKUs are requested and two come back, the map holds two entries
     * and onReadyForPurchases still fires.
     */
    SkuDetailsResponseListener mReceivedInventoryListener = new SkuDetailsResponseListener() {

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> inventory) {

            mSkuDetails = new TreeMap<>();
            for (int i = 0; i < mSKUList.size(); i++) {
                logDebug ("Checking for " + mSKUList.get(i));
                SkuDetails skuDetails = getDetailsBySku(mSKUList.get(i), inventory);
                if (skuDetails != null) {
                    logDebug("Found " + mSKUList.get(i) + " in inventory list");
                    mSkuDetails.put(mSKUList.get(i), skuDetails);
                }
            }

            // The branch depends on how many SKUs were requested, not on how many were found. A
            // null inventory with a non-empty request still reports ready, with an empty map.
            if (mSKUList.size() > 0) {
                logDebug("Query inventory was successful.");
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStoreInteractionListener.onReadyForPurchases(mSkuDetails);
                    }
                });
                mPlayStoreAvailable = true;
            } else {
                logDebug("Query inventory failed to find SKUs.");
                // This failure callback runs on the response thread, unlike the success callback,
                // which is posted to the main thread.
                mStoreInteractionListener.onFailedToGetAvailablePurchases(billingResult.getDebugMessage());
            }
        }
    };

    /**
     * Consuming the token lets the same in-app SKU be bought again. The result is only logged, so
     * a failed consume is not reported to any listener.
     */
    public void consumePurchase(String purchaseToken) {

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {

                Log.d("Foxwoods", "BBEPurchaseHelper: product consumed: " + billingResult.getDebugMessage());

            }
        });

    }

    /**
     * Searches the inventory linearly and returns the first SKU whose JSON converts into this
     * package's SkuDetails. If that JSON fails to parse, the loop continues, and the method
     * returns null when nothing converts.
     */
    private SkuDetails getDetailsBySku(String sku, List<com.android.billingclient.api.SkuDetails> inventory) {

        if (inventory == null) {
            return null;
        }

        for (int i = 0; i < inventory.size(); i++) {
            if (inventory.get(i).getSku().equals(sku)) {
                try {
                    return new SkuDetails("", inventory.get(i).getOriginalJson());
                } catch (JSONException e) {
                }
            }
        }

        return null;
    }

    /**
     * Reads the developer payload of a purchase; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase purchase) {
        purchase.getDeveloperPayload();

        return true;
    }

    /**
     * Returns the fixed developer payload string.
     */
    private String generatePurchaseDeveloperPayload() {

        return IAB_DEV_PAYLOAD;
    }

    static final String IAB_DEV_PAYLOAD = "BBEFoxwoodsIAB";

    /**
     * The flow stops here when KYC has not passed, in which case hasPassedKYC has already shown a
     * dialog. Otherwise it queries details for this one SKU and launches the billing flow. The
     * result later arrives in onPurchasesUpdated.
     */
    public void launchPurchaseFlowForSku(String sku, Activity activity, PurchaseListener purchaseListener) {

        if (mPurchaseListener == null)  {
            mPurchaseListener = purchaseListener;
        }

        if (!hasPassedKYC()) {
            return;
        }

        generatePurchaseDeveloperPayload();

        logDebug("BBEPurchaseHelper: launchPurchaseFlowForSku " + sku);
        List<String> skuList = new ArrayList<> ();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> skuDetailsList) {

                // An empty or null details list ends the flow silently, and no PurchaseListener
                // callback is made.
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    com.android.billingclient.api.SkuDetails skuDetails = skuDetailsList.get(0);
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    // The flow launches on App's current activity, not on the activity passed in.
                    billingClient.launchBillingFlow(App.getInstance().mCurrentActivity, flowParams);
                }

            }
        });

    }

    /**
     * Returns false without a dialog when reading the settings throws, for example if the client
     * or settings are not available yet. It shows the dialog only when the settings were read and
     * reported not passed.
     */
    private boolean hasPassedKYC() {

        boolean hasPassedKyc = false;

        try {
            hasPassedKyc = App.getInstance().bbeClient.getAppDataManager().getSettings().hasPassedKYC();
            if (!hasPassedKyc) {
                showKYCFailedDialog();
            }
        } catch (Exception e) {
            hasPassedKyc = false;
        }

        return hasPassedKyc;

    }

    private void showKYCFailedDialog() {

        TrackedAppCompatActivity activity = App.getInstance().getCurrentActivity();

        if (activity != null) {

            activity.showGenericAlertDialog(activity.getString(R.string.purchases_not_enabled),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });

        }

    }

    /**
     * Returns true only when the KYC state is both passed and done and the billing flow was
     * launched. Each other branch shows a dialog or opens KYCActivity, then returns false. The
     * PurchaseListener is stored before any check, so it is set even when false is returned.
     */
    public boolean doPurchase(CurrencyPackage currPackage, Activity act, PurchaseListener purchaseListener) {

        mPurchaseListener = purchaseListener;

        // Falls back to USD when the current activity is null or its locale has no currency,
        // because Currency.getInstance throws for a locale without a country.
        String currency = "USD";
        try {
            Locale deviceLocale = App.getInstance().getCurrentActivity().getResources().getConfiguration().locale;
            // Get the 3-letter ISO 4217 Alphabetic ISO Currency Code
            currency = Currency.getInstance(deviceLocale).getCurrencyCode();
        } catch (Exception e) {
            Log.e("Foxwoods", "BBBEPurchaseHelper: error with locale: " + e.toString());
        }

        // When the package has no totalAmount, the method scans the dynamic sales for entries with
        // the same SKU and currency "coins", and the last match wins. For example, matches of 500
        // and 800 coins give 800. With no match the amount stays 0. A non-numeric totalAmount
        // throws NumberFormatException out of doPurchase.
        long coinAmount = 0;
        if (currPackage.totalAmount != null) {
            coinAmount = Long.parseLong(currPackage.totalAmount);
        } else {
            LinkedList<DynamicTriggeredSale> allSales = App.getInstance().bbeClient.getAppDataManager().getDTSs().dynamicSales;
            for (int i = 0; i < allSales.size(); i++) {
                if (allSales.get(i).sku.equals(currPackage.iabSku) && allSales.get(i).currOffering.getCurrency().equals("coins")) {
                    coinAmount = allSales.get(i).currOffering.getAmount();
                }
            }
        }

        // Finds the loyalty bonus the same way as the coin amount, but keeps only offerings whose
        // currency is "loyalty".
        long loyaltyAmount = 0;
        if (currPackage.loyaltyBonus != null) {
            loyaltyAmount = Long.parseLong(currPackage.loyaltyBonus);
        } else {
            LinkedList<DynamicTriggeredSale> allSales = App.getInstance().bbeClient.getAppDataManager().getDTSs().dynamicSales;
            for (int i = 0; i < allSales.size(); i++) {
                if (allSales.get(i).sku.equals(currPackage.iabSku) && allSales.get(i).currOffering.getCurrency().equals("loyalty")) {
                    loyaltyAmount = allSales.get(i).currOffering.getAmount();
                }
            }
        }

        CurrentPurchase currentPurchase = new CurrentPurchase(0, currPackage.iabSku, currency, coinAmount, loyaltyAmount);
        // Stores the pending purchase details in the app data manager before the store flow
        // starts.
        App.getInstance().bbeClient.getAppDataManager().setCurrentPurchase(currentPurchase);

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("iapProductId", currPackage.iabSku);
        parameters.put("iapQuantity", 1);
        try {
            // Parses a localized price first. For example, "$4.99" with a US default locale parses
            // to the number 4.99, and its string form "4.99" becomes 4.99.
            parameters.put("iapPrice", Double.parseDouble(DecimalFormat.getCurrencyInstance(Locale.getDefault()).parse(currPackage.price).toString()));
        } catch (ParseException e) {
            // When the price has no currency symbol, for example "4.99", it is parsed as a plain
            // number instead. If that also fails, iapPrice is simply left out of the parameters.
            try {
                parameters.put("iapPrice", Double.parseDouble(currPackage.price));
            } catch (NumberFormatException e1) {
            }
        }

        AppsFlyerHelper.getInstance().ReportPurchaseStartedAction(currPackage.iabSku);

        // iapCurrency is added, and the checkout and begin-purchase events are sent, only on this
        // branch. launchPurchaseFlowForSku still checks hasPassedKYC from the settings separately.
        if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.hasPassed() && App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.isDone()) {

            parameters.put("iapCurrency", currency);

            FacebookHelper.InitiateCheckout(mCtx, currPackage.iabSku, currPackage.price, currency, 1);
            AnalyticsHelper.getInstance().registerEventWithParameters("analytics_begin_purchase", parameters);

            launchPurchaseFlowForSku(currPackage.iabSku, act, purchaseListener);
            return true;

        } else if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.isDone() && !App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.hasPassed()) {

            showContactCustServ();

        } else if (App.getInstance().bbeClient.getAppDataManager().getSettings().didKYCFail()) {

            ZendDeskHelper.ShowLockedDialog(new Bundle(), mCtx);

        } else {

            // Starts the KYC screen with REQUEST_CODE_KYC_CHECK, so the calling activity gets the
            // result in onActivityResult.
            Intent kycQuestsIntent = new Intent(mCtx, KYCActivity.class);
            act.startActivityForResult(kycQuestsIntent, REQUEST_CODE_KYC_CHECK);

        }

        return false;
    }

    /**
     * Reports a completed purchase to the AppsFlyer and Facebook helpers with quantity 1. It uses
     * the same locale-based currency as doPurchase and falls back to USD without logging.
     */
    public void finishPurchaseForAnalytics(Purchase purchase, String price) {

        String currency = "USD";

        try {
            Locale deviceLocale = App.getInstance().getCurrentActivity().getResources().getConfiguration().locale;
            // Get the 3-letter ISO 4217 Alphabetic ISO Currency Code
            currency = Currency.getInstance(deviceLocale).getCurrencyCode();
        } catch (Exception e) {
        }

        AppsFlyerHelper.getInstance().registerPurchase(mCtx, purchase.getSku(), price, currency, 1);
        FacebookHelper.CompletePurchase(mCtx, purchase.getSku(), price, currency, 1);

    }

    private void showContactCustServ() {

        TrackedAppCompatActivity activity = App.getInstance().getCurrentActivity();

        if (activity != null) {

            activity.showGenericAlertDialog(activity.getString(R.string.purchases_not_enabled), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });

        }

    }

    /**
     * Handles only the first purchase in the list. A null or empty list returns at once, so
     * results that carry no purchases never reach a PurchaseListener.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {

        Purchase purchase = null;
        if (purchases != null && purchases.size() > 0) {
            com.android.billingclient.api.Purchase billingPurchase = purchases.get(0);
            try {
                // Converts the library purchase into this package's Purchase from its original
                // JSON and signature. If parsing fails, the purchase is logged and dropped.
                purchase = new Purchase("", billingPurchase.getOriginalJson(), billingPurchase.getSignature());
            } catch (JSONException e) {
                Log.e("Foxwoods", "BBEPurchaseHelper: purchase failed with JSON exception " + e.toString());
                return;
            }
        } else {
            return;
        }

        // Any exception from finishPurchase is caught and logged, including a null
        // mPurchaseListener.
        try {
            finishPurchase(billingResult, purchase, mPurchaseListener);
        } catch (Exception e) {
            Log.e("Foxwoods", "BBEPurchaseHelper: no purchase listener " + e.toString());
        }
    }
    /**
     * A response code other than OK is turned into a callback. ITEM_ALREADY_OWNED (7) goes to
     * onPurchaseAlreadyOwned, USER_CANCELED (1) to onPurchaseUserCanceled, and any other code, for
     * example 6, to onPurchaseFailure with "6". An OK result goes on to the server notification.
     */
    private void finishPurchase(BillingResult result, Purchase purchaseInProgress, PurchaseListener purchaseListener) {

        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            String sku = null;
            if (purchaseInProgress == null) {
            } else {
                sku = purchaseInProgress.getSku();
            }

            String resultCode = String.valueOf(result.getResponseCode());
            if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                logError("Error purchasing BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: " + resultCode);
                purchaseListener.onPurchaseAlreadyOwned(sku);
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                logError("Error purchasing: user cancelled " + resultCode);
                purchaseListener.onPurchaseUserCanceled(sku);
            } else {
                logError("Error purchasing: " + resultCode);
                purchaseListener.onPurchaseFailure(sku, resultCode);
            }
            return;
        }

        if (!verifyDeveloperPayload(purchaseInProgress)) {
            purchaseListener.onPurchaseFailure(purchaseInProgress.getSku(), "Error purchasing. Authenticity verification failed.");
            logError("Error purchasing. Authenticity verification failed.");
            return;
        }

        // App.purchaseInProgress holds one purchase at a time. While it is set, any other OK
        // purchase is logged and dropped. It is cleared only 3000 ms after a successful server
        // call in notifyServerOfTokenPurchase.
        if (App.getInstance().purchaseInProgress == null) {
            App.getInstance().purchaseInProgress = purchaseInProgress;
            Log.d("Foxwoods", "BBEPurchaseHelper: adding purchase " + App.getInstance().purchaseInProgress.mOrderId + " to queue");
            notifyServerOfTokenPurchase(purchaseInProgress, purchaseListener);
            logDebug("BBEPurchaseHelper: Purchase successful.");
        } else {
            Log.d("Foxwoods", "BBEPurchaseHelper: ignoring " + App.getInstance().purchaseInProgress.mOrderId + "; already in queue");
        }

    }

    /**
     * Chooses the DTS endpoint when the attached PurchaseInterface reports an active DTS item.
     * Otherwise it uses the regular purchase endpoint. On success it consumes the token and then
     * reports success; on a Volley error it reports failure.
     */
    private void notifyServerOfTokenPurchase(final Purchase purchase, final PurchaseListener purchaseListener) {

        if (purchase == null) {
            return;
        }

        Log.d("Foxwoods", "BBEPurchaseHelper: notifyServerOfTokenPurchase starting for token: " + purchase.getSku());

        boolean isDTS = false;
        DynamicTriggeredSale dynamicTriggeredSale = new DynamicTriggeredSale();

        // If mPurchaseInterface is null or throws, isDTS stays false and the purchase goes to the
        // regular endpoint.
        try {
            mPurchaseInterface.getActivePurchaseItem();
            dynamicTriggeredSale = mPurchaseInterface.getActiveDtsItem();

            if (dynamicTriggeredSale != null) {
                isDTS = true;
            }

        } catch (Exception e) {

        }

        if (isDTS) {
            App.getInstance().bbeClient.purchaseDtsItem(purchase, dynamicTriggeredSale, new BBEGenericCallback() {
                @Override
                public void onComplete() {

                    logDebug("BBEPurchaseHelper: notifyServerOfTokenPurchase success for " + purchase.getSku());

                    try {
                        Log.d("Foxwoods", "BBEPurchaseHelper: consuming purchase for " + purchase.getSku());
                        // consumeAsync returns at once, so onPurchaseSuccess runs before the
                        // consume result is known.
                        consumePurchase(purchase.getToken());
                        purchaseListener.onPurchaseSuccess(purchase);
                        // Clears the one-slot guard 3000 ms after success, on the thread whose
                        // Looper created this Handler. Purchases that arrive before then are
                        // dropped in finishPurchase.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("Foxwoods", "BBEPurchaseHelper: removing purchase " + App.getInstance().purchaseInProgress.mOrderId + " from queue");
                                App.getInstance().purchaseInProgress = null;
                            }
                        }, 3000);

                    } catch (Exception e) {
                        Log.e("Foxwoods", "BBEPurchaseHelper: consumeAsync failed");
                        purchaseListener.onPurchaseFailure(purchase.getSku(), "Purchase failed");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a server error the listener gets the Volley message, and
                    // purchaseInProgress stays set.
                    purchaseListener.onPurchaseFailure(purchase.getSku(), error.getMessage());
                    logError("BBEPurchaseHelper: notifyServerOfTokenPurchase error: " + error.getMessage());
                }
            });
        } else {
            // This is the non-DTS path. Its success and error handling match the DTS branch,
            // except for the failure message text.
            App.getInstance().bbeClient.purchaseItem(purchase, new BBEGenericCallback() {
                @Override
                public void onComplete() {

                    logDebug("BBEPurchaseHelper: notifyServerOfTokenPurchase success for " + purchase.getSku());

                    try {
                        Log.d("Foxwoods", "BBEPurchaseHelper: consuming purchase for " + purchase.getSku());
                        consumePurchase(purchase.getToken());
                        purchaseListener.onPurchaseSuccess(purchase);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("Foxwoods", "BBEPurchaseHelper: removing purchase " + App.getInstance().purchaseInProgress.mOrderId + " from queue");
                                App.getInstance().purchaseInProgress = null;
                            }
                        }, 3000);

                    } catch (Exception e) {
                        Log.e("Foxwoods", "BBEPurchaseHelper: consumeAsync failed");
                        purchaseListener.onPurchaseFailure(purchase.getSku(), "BBEPurchaseHelper: Purchase failed");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    purchaseListener.onPurchaseFailure(purchase.getSku(), error.getMessage());
                    logError("BBEPurchaseHelper: notifyServerOfTokenPurchase error: " + error.getMessage());
                }
            });
        }

    }

    /**
     * Adds the "IAB: " prefix so billing messages can be filtered in logcat.
     */
    void logError(String msg) {
        Log.e("Foxwoods", "IAB: " + msg);
    }

    void logDebug(String msg) {
        Log.d("Foxwoods", "IAB: " + msg);
    }

    /**
     * Receives the outcome of one purchase. The sku argument comes from the purchase being handled
     * and may be null in finishPurchase's error branch.
     */
    public interface PurchaseListener {

        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseFailure(String sku, String errorMessage);

        void onPurchaseAlreadyOwned(String sku);

        void onPurchaseUserCanceled(String sku);
    }

    /**
     * Receives the store's readiness. onReadyForPurchases gets only the SKUs that were matched in
     * the inventory.
     */
    public interface StoreInteractionListener {

        void onReadyForPurchases(TreeMap<String, SkuDetails> skuDetails);

        void onPlayStoreConnectionIssue(String errorMessage);

        void onFailedToGetAvailablePurchases(String errorMessage);
    }

    private void consumeTestPurchase(PurchaseListener purchaseListener) {

    }

    private Purchase mTestPurchase;
    private String mTestPurchaseJson;

}
