/*
 * Shows a dynamic triggered sale as a button that flips between deal text and a countdown, opens
 * the sale dialog, and starts the store purchase for the first sale it was given. EventBus
 * DTSEvent messages drive it: DEAL_AVAILABLE records the sale, prepares the store through
 * setUpPurchasing and setUpAndroidPurchaser, and shows the dialog. DEAL_PURCHASE calls
 * buyButtonClicked, which only proceeds once the store's ready callback has set mPurchaseEnabled.
 * TIMER_UPDATE refreshes the countdown and flips the faces on every fifth tick. The host context
 * must implement PurchaseInterface, which supplies the purchase helpers and holds the active sale
 * and SKU, while the App flag DTSPopUpIsShowing stops showDTSDialog from opening a second dialog.
 */
package com.lorlatia.gtp.common.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.device.iap.model.ProductDataResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.amazon.AmazonPurchaseHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.PurchaseInterface;
import com.lorlatia.gtp.common.dialogs.DynamicTriggeredSaleDialog;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.models.CurrentPurchase;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.models.DynamicTriggeredSales;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.DTSEvent;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.PurchaseEvent;
import com.lorlatia.gtp.common.util.billing.BBEPurchaseHelper;
import com.lorlatia.gtp.common.util.billing.Purchase;
import com.lorlatia.gtp.common.util.billing.SkuDetails;
import com.lorlatia.gtp.settings.KYCActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DTSWidget extends FrameLayout {

    /**
     * Filled only by getInstance; widgets inflated from XML run the constructors directly and
     * never set it.
     */
    private static DTSWidget mInstance;
    private Context mCtx;
    /**
     * Counts TIMER_UPDATE ticks; timerTick uses it modulo 5 to decide when to flip the faces.
     */
    private int counter = 0;
    /**
     * Holds the DynamicTriggeredSale objects appended by setUpPurchasing, one per DEAL_AVAILABLE;
     * buyButtonClicked always buys index 0, so the first sale added stays the one purchased.
     */
    protected ArrayList<Object> mAvailableCoinPackages;


    // Our Android in app store helper
    private BBEPurchaseHelper mAndroidPurchaseHelper;
    // Android: Our current coin purchase list
    private TreeMap<String, CurrencyPackage> mRequestedCoinPackages;
    /**
     * Set true by a store ready callback when a sale SKU matches a store SKU, and later
     * overwritten by the result of doPurchase; buyButtonClicked refuses to start while it is
     * false.
     */
    private boolean mPurchaseEnabled = false;

    // Our Amazon Store helper
    private AmazonPurchaseHelper mAmazonPurchaseHelper;


    /**
     * Snapshot read from the app data manager in setUpPurchasing and stays null until then; the
     * store callbacks and USER_DISMISS_POP_UP read it.
     */
    private DynamicTriggeredSales mDynamicTriggeredSales;

    /**
     * The host context cast in init, so construction throws ClassCastException if that context
     * does not implement PurchaseInterface.
     */
    private PurchaseInterface mPurchaseInterface;


    protected View frontView;
    protected View backView;
    /**
     * Tracks which face is showing so startAnimation knows whether to flip front-to-back or
     * back-to-front.
     */
    protected View currentView;
    /**
     * Built in loadAnimations before the faces are assigned; startAnimation sets their targets
     * again on every flip.
     */
    protected ObjectAnimator scaleAnimOut;
    protected ObjectAnimator translateOut;
    protected ObjectAnimator rotateOut;
    protected ObjectAnimator fadeOut;
    protected ObjectAnimator scaleAnimIn;
    protected ObjectAnimator translateIn;
    protected ObjectAnimator rotateIn;
    protected ObjectAnimator fadeIn;
    /**
     * Rebuilt by instantiateSetAnimators on each flip so every flip starts from fresh play chains
     * instead of adding to earlier ones.
     */
    private AnimatorSet animatorSetOut;
    private AnimatorSet animatorSetIn;
    private AnimatorSet animatorSet;

    /**
     * Front face of the flip; ButterKnife fills these three fields during init.
     */
    @BindView(R.id.ui_deal_image) protected TextView mDtsDealText;
    @BindView(R.id.ui_deal_button) protected ImageView mDtsButton;
    @BindView(R.id.ui_deal_button_timer_text) protected TextView mTimerText;

    /**
     * Last sale dialog shown, added under the tag "dts_dialog" so a later showDTSDialog can find
     * and remove it.
     */
    DynamicTriggeredSaleDialog dtsDialog;

    /**
     * Every constructor ends in init, which needs a context implementing PurchaseInterface.
     */
    public DTSWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DTSWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DTSWidget(Context context) {
        super(context);
        init(context);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops event delivery once the widget leaves the window.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps a re-attach from registering twice, since EventBus register
        // throws for an object already registered.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this); // View will now receive messages!
    }


    /**
     *
     *
     *
     *
     * ------------------------ EVENTBUS IMPLEMENTATIONS ------------------------------
     *
     *
     *
     *
     *
     *
     */

    @Subscribe
    public void onMessage(PurchaseEvent event) {
        // Only PURCHASE_SUCCESS is acted on; every other purchase event type is ignored.
        switch (event.getPurchaseEventType()) {
            case PURCHASE_SUCCESS:
                onPurchaseSuccess(event.getPurchaseInfo());
                break;
        }

    }


    @Subscribe
    public void onMessage(DTSEvent event) {

        switch (event.getEventType()) {
            case TIMER_UPDATE: {
                timerTick(event.getTimeRemaining());
                break;
            }
            // Clears the pop-up flag; with split_dts the widget is removed from layout and a
            // full-width buy button is requested, otherwise it only turns invisible and keeps its
            // space.
            case DEAL_ENDED: {
                App.getInstance().DTSPopUpIsShowing.set(false);
                if (FeatureMatrix.getInstance().featureEnabled("split_dts")) {
                    this.setVisibility(GONE);
                    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_FULL_BUY_BUTTON));
                } else {
                    this.setVisibility(INVISIBLE);
                }
                break;
            }
            case DEAL_AVAILABLE: {
                // While the welcome news is on screen, a DTSEvent built from the same sale is
                // re-posted after 500 ms instead of showing the dialog now.
                if (event.getDts() != null) {
                    if (App.getInstance().welcomeNewsIsDisplayed) {
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new DTSEvent(event.getDts()));
                            }
                        }, 500);
                    } else {
                        // Otherwise, after one second, the sale is recorded as active before
                        // setUpPurchasing and showDTSDialog run, with the half buy button
                        // requested first when split_dts is on.
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                /* if split deal feature set, show buy button */
                                if (FeatureMatrix.getInstance().featureEnabled("split_dts")) {
                                    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_HALF_BUY_BUTTON));
                                }
                                mPurchaseInterface.setActiveDtsItem(event.getDts());
                                /* show DTS Dialog */
                                setUpPurchasing();
                                showDTSDialog();
                            }
                        }, 1000);
                    }
                }
                break;
            }
            case DEAL_PURCHASE: {
                // Without split_dts the widget hides while the purchase runs; DEAL_PURCHASE_CANCEL
                // can make it visible again.
                if (!FeatureMatrix.getInstance().featureEnabled("split_dts")) {
                    this.setVisibility(INVISIBLE);
                }
                buyButtonClicked();
                break;
            }
            case DEAL_PURCHASE_CANCEL: {
                // Shows the widget again only if a timed sale exists and still has time left; a
                // cancel with no timed sale leaves it hidden.
                if (App.getInstance().bbeClient.getAppDataManager().getDTSs().getTimedDTS() != null) {
                    if (App.getInstance().bbeClient.getAppDataManager().getDTSs().getTimedDTS().timeRemaining > 0) {
                        this.setVisibility(View.VISIBLE);
                    }
                }
            }
            break;
            case USER_DISMISS_POP_UP: {
                // Clears the pop-up flag, dismisses buy_now sales on the server so they are not
                // offered again, then shows the widget if a timed sale remains.
                App.getInstance().DTSPopUpIsShowing.set(false);
                /* It's a buy now item, we need to remove it */
                DynamicTriggeredSale dts = this.mPurchaseInterface.getActiveDtsItem();
                if (dts.saleType.contains( "buy_now")) {
                    App.getInstance().bbeClient.dismissDynamicSale(dts);
                }
                if (this.mDynamicTriggeredSales.getTimedDTS() != null) {
                    this.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }


    /**
     *
     *
     *
     *
     * ------------------------ INIT AND SETS ------------------------------
     *
     *
     *
     *
     *
     *
     */

    // this is public because this view acts as a singleton
    public static DTSWidget getInstance(Context ctx) {
        // The first call creates the widget with the given context; later calls ignore ctx and
        // return that same widget.
        if (mInstance == null) {
            mInstance = new DTSWidget(ctx);
        }
        return mInstance;
    }

    private void init(Context ctx) {
        mCtx = ctx;
        mAvailableCoinPackages = new ArrayList<>();
        mRequestedCoinPackages = new TreeMap<>();
        mPurchaseInterface = (PurchaseInterface) mCtx; // chained into this interface so that the views activity always implements the bare minimum required for purchasing services
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout directly to this frame, then ButterKnife fills the three bound
        // fields through DTSWidget_ViewBinding.
        final View view = inflater.inflate(R.layout.view_dts_widget, this, true);
        ButterKnife.bind(this, view);

        // The faces and animator sets are assigned only after the first layout pass; the listener
        // removes itself so this runs exactly once, and startAnimation depends on what it sets.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setViews();
                instantiateSetAnimators();
            }
        });
        // Runs before setViews, so the animators start with null targets until startAnimation sets
        // the real ones.
        loadAnimations(mCtx);
    }

    private void setUpPurchasing() {
        // Reads the sales again on every DEAL_AVAILABLE; with no sales nothing is queued and the
        // purchaser is not created.
        mDynamicTriggeredSales = App.getInstance().bbeClient.getAppDataManager().getDTSs();
        if (mDynamicTriggeredSales != null) {
            if (mDynamicTriggeredSales.dynamicSales.size() > 0) {
                // Only the first sale's SKU goes to the store, and that same sale is appended to
                // mAvailableCoinPackages for buyButtonClicked.
                String[] skus = {mDynamicTriggeredSales.dynamicSales.get(0).sku};
                mAvailableCoinPackages.add(mDynamicTriggeredSales.dynamicSales.get(0));
                setUpAndroidPurchaser(skus);
            }
        }
    }


    private void setUpAndroidPurchaser(String[] skus) {
        // Create & initialize our purchaser
        if (mAndroidPurchaseHelper != null) {
            return;
        }
        BBEPurchaseHelper.StoreInteractionListener storeListener = new BBEPurchaseHelper.StoreInteractionListener() {
            @Override
            public void onPlayStoreConnectionIssue(String error) {
                Log.e("Foxwoods", "onPlayStoreConnectionIssue: " + error);
            }
            @Override
            public void onReadyForPurchases(TreeMap<String,SkuDetails> availableSkuTreeMap) {
                // update our list
                mPurchaseEnabled = false;
                for (String sku : availableSkuTreeMap.keySet()) {
                    for (DynamicTriggeredSale dts : mDynamicTriggeredSales.dynamicSales) {
                        mRequestedCoinPackages.put(dts.sku, new CurrencyPackage(dts));
                        if (dts.sku.contains(sku)) {
                            mPurchaseEnabled = true;
                        }
                    }
                    if (mPurchaseEnabled) {
                        break;
                    }
                }
                // When no store SKU matched, the flag stays false and the user sees a toast, so
                // later buy attempts are refused.
                if (!mPurchaseEnabled) {
                    Log.e("Foxwoods", "Unable to display dynamic triggered sale dialog, could not verify coin package!");
                    MessageHelpers.showToastMessage("Unable to purchase");
                }
            }

            @Override
            public void onFailedToGetAvailablePurchases(String error) {
                Log.e("Foxwoods", "onFailedToGetAvailablePurchases");
                MessageHelpers.showToastMessage("Unable to get In App items from server: " + error);
            }


        };
        // The host activity builds the Play helper; its ready and failure callbacks arrive through
        // storeListener.
        mAndroidPurchaseHelper = mPurchaseInterface.getGooglePurchaseHelper(mCtx, skus, storeListener);
    }

    private void setUpAmazonPurchaser(String[] skus) {
        // Create & initialize our purchaser
        mAmazonPurchaseHelper = mPurchaseInterface.getAmazonPurchaseHelper(skus, mAmazonStoreListener);

    }

    //------------------ ANDROID IAB ------------------
    private BBEPurchaseHelper.PurchaseListener mPurchaseListener = new BBEPurchaseHelper.PurchaseListener() {

        @Override
        public void onPurchaseSuccess(final Purchase purchase) {
            // Looks up the package for its price, then sends the purchase to the backend. The coin
            // fountain event fires only in onComplete, but clearing the active sale, finishing the
            // purchase and refreshing dynamic sales happen right after the request is sent,
            // without waiting for its answer.
            CurrencyPackage currencyPackage = mRequestedCoinPackages.get(purchase.getSku());
            final String price = currencyPackage.price;
            DynamicTriggeredSale dynamicTriggeredSale = App.getInstance().bbeClient.getAppDataManager().getDTSs().getDtsBySku(purchase.getSku());

            App.getInstance().bbeClient.purchaseDtsItem(purchase, dynamicTriggeredSale, new BBEGenericCallback() {

                @Override
                public void onComplete() {
                    HashMap<String, Object> analytics = new HashMap<>();
                    CurrentPurchase currentPurchase = App.getInstance().bbeClient.getAppDataManager().getCurrentPurchase();
                    analytics.put("product_id", currentPurchase.getSKU());
                    analytics.put("amount", currentPurchase.getPrice());
                    analytics.put("currency", currentPurchase.getCurrency());
                    analytics.put("store_tx_id", purchase.getOrderId());
                    analytics.put("receipt_date", ConversionHelper.toISO8601UTC(new Date(purchase.getPurchaseTime())));
                    EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_COIN_FOUNTAIN));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MessageHelpers.showToastMessage("A purchase error occurred: " + error.toString());
                }
            });

            mPurchaseInterface.setActiveDtsItem(null);


            // grab the purchase price and send it to our finish call
            mAndroidPurchaseHelper.finishPurchaseForAnalytics(purchase, price);

            App.getInstance().bbeClient.getDynamicSales();
        }

        @Override
        public void onPurchaseFailure(String sku, String error) {
            HashMap<String, Object> analytics = new HashMap<>();
            CurrentPurchase currentPurchase = App.getInstance().bbeClient.getAppDataManager().getCurrentPurchase();
            analytics.put("tx_error", error);
            analytics.put("product_id", currentPurchase.getSKU());
            analytics.put("amount", currentPurchase.getPrice());
            analytics.put("currency", currentPurchase.getCurrency());
            MessageHelpers.showToastMessage("Trouble processing purchase");

            DynamicTriggeredSale dts = App.getInstance().bbeClient.getAppDataManager().getDTSs().getDtsBySku(sku);
            if (dts.saleType.contains("buy_now")) {
                App.getInstance().bbeClient.dismissDynamicSale(dts);
            }


        }

        @Override
        public void onPurchaseAlreadyOwned(String sku) {
            MessageHelpers.showToastMessage("Trouble processing purchase");


            DynamicTriggeredSale dts = App.getInstance().bbeClient.getAppDataManager().getDTSs().getDtsBySku(sku);
            if (dts.saleType.contains( "buy_now")) {
                App.getInstance().bbeClient.dismissDynamicSale(dts);
            }
        }

        @Override
        public void onPurchaseUserCanceled(String sku) {
            HashMap<String, Object> analytics = new HashMap<>();
            CurrentPurchase currentPurchase = App.getInstance().bbeClient.getAppDataManager().getCurrentPurchase();
            analytics.put("tx_error", "userCancelled");
            analytics.put("product_id", currentPurchase.getSKU());
            analytics.put("amount", currentPurchase.getPrice());
            analytics.put("currency", currentPurchase.getCurrency());
            // A null SKU falls back to the active purchase SKU that buyButtonClicked recorded
            // before launching the store flow.
            if (sku == null) {
                sku = mPurchaseInterface.getActivePurchaseSku();
            }
            Log.d("Foxwoods", "BBEPurchaseHelper: user cancelled purchase " + sku);
            DynamicTriggeredSale dts = App.getInstance().bbeClient.getAppDataManager().getDTSs().getDtsBySku(sku);
            if (dts.saleType.contains( "buy_now")) {
                App.getInstance().bbeClient.dismissDynamicSale(dts);
            }
            // Lets the DEAL_PURCHASE_CANCEL handler show the widget again while a timed sale is
            // still running.
            EventBus.getDefault().post(new DTSEvent(DTSEvent.DTSEventType.DEAL_PURCHASE_CANCEL));
        }
    };

    //------------------ AMAZON IAP ------------------
    private AmazonPurchaseHelper.AmazonStoreInteractionListener mAmazonStoreListener = new AmazonPurchaseHelper.AmazonStoreInteractionListener() {
        /**
         * Called when we are not in the state from amazon store
         * @param message Provides a reason why
         */
        @Override
        public void onAmazonStoreConnectionIssue(String message) {
            // ask the user to contact customer service
            mAmazonPurchaseHelper.showContactCustServ(getResources().getString(R.string.purchases_not_logged_in_amazon));
        }

        /**
         * We have sucessfully connected to amazon. Organize what you have in preperation for purchases
         *
         * @param productDataResponse  Provides the response from amazon store initialization
         */
        @Override
        public void onReadyForPurchases(ProductDataResponse productDataResponse) {
            // update our list
            for (String sku : productDataResponse.getProductData().keySet()) {
                // For each product the store returns, every sale's currPrice is overwritten with
                // that product's parsed price, and packages are rebuilt; the loop stops after the
                // first product whose SKU a sale contains.
                for (DynamicTriggeredSale dts : mDynamicTriggeredSales.dynamicSales) {
                    dts.currPrice = Float.parseFloat(productDataResponse.getProductData().get(sku).getPrice());
                    mRequestedCoinPackages.put(dts.sku, new CurrencyPackage(dts));
                    if (dts.sku.contains(sku)) {
                        mPurchaseEnabled = true;
                    }
                }
                if (mPurchaseEnabled) {
                    break;
                }
            }
        }

        /**
         * @param error Provides reason why we could not get them
         */
        @Override
        public void onFailedToGetAvailablePurchases(String error) {
            Log.e("Foxwoods", "onFailedToGetAvailablePurchases");
            MessageHelpers.showToastMessage("Unable to get In App items from server: " + error);
        }
    };

    /**
     * Reached from PURCHASE_SUCCESS events; the price comes from mRequestedCoinPackages, and the
     * purchase is finished only when an Amazon helper exists.
     */
    private void onPurchaseSuccess(Purchase purchase) {
        CurrencyPackage currencyPackage = mRequestedCoinPackages.get(purchase.getSku());
        final String price = currencyPackage.price;
        if (mAmazonPurchaseHelper != null) {
            mAmazonPurchaseHelper.finishPurchase(purchase, price);
        }
    }


    /**
     *
     *
     *
     *
     * ------------------------ ACTION BUTTONS AND ACTIONS ------------------------------
     *
     *
     *
     *
     *
     *
     */

    protected void buyButtonClicked() {
        // While purchasing is disabled this only shows a toast and returns; the try keeps a
        // failure while reading current purchase data from blocking that toast.
        if (!mPurchaseEnabled) {
            try {
                HashMap<String, Object> analytics = new HashMap<>();
                CurrentPurchase currentPurchase = App.getInstance().bbeClient.getAppDataManager().getCurrentPurchase();
                analytics.put("tx_error", "Purchasing disabled");
                analytics.put("product_id", currentPurchase == null ? "null" : currentPurchase.getSKU());
                analytics.put("amount", currentPurchase == null ? "null" : currentPurchase.getPrice());
                analytics.put("currency", currentPurchase == null ? "null" : currentPurchase.getCurrency());
            } catch (Exception e) {

            }
            MessageHelpers.showToastMessage("An error occurred starting purchase process");
            return;
        }
        // Always buys the first sale appended by setUpPurchasing; the cast holds because
        // setUpPurchasing adds only DynamicTriggeredSale objects.
        DynamicTriggeredSale dts = (DynamicTriggeredSale) mAvailableCoinPackages.get(0);
        CurrencyPackage currencyPackage = new CurrencyPackage(dts);

        // The recorded SKU lets onPurchaseUserCanceled recover the sale when the store reports a
        // null SKU.
        mPurchaseInterface.setActiveDtsItem(dts);
        mPurchaseInterface.setActivePurchaseSku(dts.sku);

        // No purchase starts while KYCActivity is in front, and the flag then keeps its value;
        // otherwise a false doPurchase result makes the next attempt show the error toast.
        if (!(App.getInstance().getCurrentActivity() instanceof KYCActivity)) {
            mPurchaseEnabled = mAndroidPurchaseHelper.doPurchase(currencyPackage, App.getInstance().getCurrentActivity(), mPurchaseListener);
        }

    }

    /**
     *
     *
     *
     *
     * ANIMATION
     *
     * ALL CODE FROM HERE DOWN IS FOR ANIMATION OF THE DTS BUTTON
     *
     */


    private void setViews() {
        // The deal text starts as the visible face, so the first flip moves it out and brings in
        // the timer text.
        frontView = mDtsDealText;
        backView = mTimerText;
        currentView = mDtsDealText;
    }

    private void instantiateSetAnimators() {
        animatorSet = new AnimatorSet();
        animatorSetIn = new AnimatorSet();
        animatorSetOut = new AnimatorSet();
    }


    /**
     * Returns at once if the flag says a dialog is already showing. Otherwise it removes any
     * fragment tagged "dts_dialog", adds the transaction to the back stack and sets the flag
     * before showing. Any exception clears the flag again so later calls are not blocked.
     */
    private void showDTSDialog() {
        if (App.getInstance().DTSPopUpIsShowing.get()) {
            return;
        }
        try {
            final FragmentTransaction transaction = App.getInstance().getCurrentActivity().getFragmentManager().beginTransaction();
            Fragment fragment = App.getInstance().getCurrentActivity().getFragmentManager().findFragmentByTag("dts_dialog");
            if (fragment != null)
                transaction.remove(fragment);

            transaction.addToBackStack(null);
            App.getInstance().DTSPopUpIsShowing.set(true);
            dtsDialog = DynamicTriggeredSaleDialog.newInstance("2", "", "");
            dtsDialog.show(transaction, "dts_dialog");
        } catch (Exception e) {
            // An error has occured.
            App.getInstance().DTSPopUpIsShowing.set(false);
        }
    }

    private void timerTick(long timeRemaining) {
        // A flip starts on ticks 0, 5, 10 and so on, so the faces change on every fifth timer
        // update, while the text updates on every tick.
        if (counter % 5 == 0) {
            startAnimation();
        }
        counter++;
        updateTimerText(timeRemaining);

    }

    private void updateTimerText(long timeRemaining) {
        // ConversionHelper formats the remaining time, and the result goes straight into the back
        // face.
        String time = ConversionHelper.GetDurationBreakdown(timeRemaining);

        mTimerText.setText(time);
    }


    @OnClick(R.id.ui_deal_button)
    public void dealButtonClicked() {
        // Hides the button and clears a stale pop-up flag so showDTSDialog does not return early
        // and always tries to open the dialog.
        DTSWidget.this.setVisibility(INVISIBLE);
        if (App.getInstance().DTSPopUpIsShowing.get()) {
            App.getInstance().DTSPopUpIsShowing.set(false);
        }
        showDTSDialog();
    }


    // ==== ANIMATION ====


    protected void loadAnimations(Context context) {

        // Outgoing face: scaleX 1.0 to 0.8, rises 29 px, rotates 10 to 90 degrees and fades out.
        // Incoming face: scaleX 0.9 to 1.0, rises from 25 px below and rotates -90 to 0 degrees.
        // Each animator lasts 500 ms, so with the in set after the out set a full flip takes 1000
        // ms.
        scaleAnimOut = ObjectAnimator.ofFloat(frontView, "scaleX", 1.0f, 0.8f).setDuration(500);
        translateOut = ObjectAnimator.ofFloat(frontView, "translationY", 0, -29f).setDuration(500);
        rotateOut = ObjectAnimator.ofFloat(frontView, "rotationX", 10f, 90f).setDuration(500);
        fadeOut = ObjectAnimator.ofFloat(frontView, "alpha", 1.0f, 0.0f).setDuration(500);
        scaleAnimIn = ObjectAnimator.ofFloat(backView, "scaleX", 0.9f, 1.0f).setDuration(500);
        translateIn = ObjectAnimator.ofFloat(backView, "translationY", 25f, 0f).setDuration(500);
        rotateIn = ObjectAnimator.ofFloat(backView, "rotationX", -90f, 0f).setDuration(500);
        fadeIn = ObjectAnimator.ofFloat(backView, "alpha", 1.0f, 1.0f).setDuration(500);
    }

    public void startAnimation() {

        // The face now showing becomes the target of the out animators and the other face the
        // target of the in animators, then currentView switches to the incoming face.
        if (currentView == frontView) {
            scaleAnimOut.setTarget(frontView);
            translateOut.setTarget(frontView);
            rotateOut.setTarget(frontView);
            fadeOut.setTarget(frontView);
            scaleAnimIn.setTarget(backView);
            translateIn.setTarget(backView);
            rotateIn.setTarget(backView);
            fadeIn.setTarget(backView);
            currentView = backView;
        } else {
            scaleAnimOut.setTarget(backView);
            translateOut.setTarget(backView);
            rotateOut.setTarget(backView);
            fadeOut.setTarget(backView);
            scaleAnimIn.setTarget(frontView);
            translateIn.setTarget(frontView);
            rotateIn.setTarget(frontView);
            fadeIn.setTarget(frontView);
            currentView = frontView;
        }
        instantiateSetAnimators();
        animatorSetOut.play(scaleAnimOut).with(translateOut).with(rotateOut).with(fadeOut);
        animatorSetIn.play(scaleAnimIn).with(translateIn).with(rotateIn).with(fadeIn);
        // The four out animators run together, then the four in animators run together, so the
        // incoming face appears only after the outgoing one has finished.
        animatorSet.play(animatorSetIn).after(animatorSetOut);
        animatorSet.start();
    }


}
