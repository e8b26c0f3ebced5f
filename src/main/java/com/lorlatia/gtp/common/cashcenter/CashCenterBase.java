/*
 * Runs the lobby coin store screen: it lists a timed-bonus entry first, then the coin packages
 * that both the game server and the billing store offer, and starts a purchase when one is tapped.
 * onCreateView calls init, which adds the timed bonus to mAvailableCoinPackages, binds the
 * adapter, and asks the server for packages. The server's packages are stored in
 * mRequestedCoinPackages by SKU, and those SKUs go to BBEPurchaseHelper, whose mStoreListener
 * callback copies store prices, sorts the list and rebinds the adapter. Purchase outcomes go to
 * mPurchaseListener for analytics, and a KYC result arrives through onActivityResult. onAttach
 * must run first because it sets mCtx, which the view setup reads.
 */
package com.lorlatia.gtp.common.cashcenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazon.device.iap.model.ProductDataResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlatia.foxwoods.cashcenter.CashCenterTimedBonus;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.amazon.AmazonPurchaseHelper;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.TrackedAppCompatActivity;
import com.lorlatia.gtp.common.dialogs.WatchAndLearnActivity;
import com.lorlatia.gtp.common.models.BBESettings;
import com.lorlatia.gtp.common.models.CurrencyNews;
import com.lorlatia.gtp.common.models.CurrencyPackage;
import com.lorlatia.gtp.common.models.CurrencyPackages;
import com.lorlatia.gtp.common.models.CurrentPurchase;
import com.lorlatia.gtp.common.util.ConversionHelper;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.GenericEvent;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.PropertySwitcherHelper;
import com.lorlatia.gtp.common.util.PurchaseEvent;
import com.lorlatia.gtp.common.util.VideoWatchedEvent;
import com.lorlatia.gtp.common.util.billing.BBEPurchaseHelper;
import com.lorlatia.gtp.common.util.billing.Purchase;
import com.lorlatia.gtp.common.util.billing.SkuDetails;
import com.lorlatia.gtp.common.util.ftue.FTUEManager;
import com.lorlatia.gtp.common.widgets.FitParentScaleAspectImageView;
import com.lorlatia.gtp.common.widgets.PSButton;
import com.lorlatia.gtp.lobby.LobbyNavigationInterface;
import com.lorlatia.gtp.lobby.LobbyUIInterface;
import com.lorlatia.gtp.lobby.cashcenter.WatchAndLearnFragment;
import com.lorlatia.gtp.settings.KYCActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base class that implements view logic for cash center fragment
 */
public class CashCenterBase extends Fragment {

    //  Layout Components
    @BindView(R.id.cash_center_items_recycler_view) protected RecyclerView mCashCenterItemsRecyclerView;
    /**
     * Shown only by showNoItemsAvailable, when the server returns no packages or fails.
     */
    @BindView(R.id.cash_center_no_items_available) protected View mNoItemsLayout;
    @BindView(R.id.cashcenter_background_image)
    protected ImageView cashCenterImageBackground;
    /**
     * Hidden by loadNewsItem by default; subclasses that override loadNewsItem can show
     * mCurrencyNews in it.
     */
    @BindView(R.id.cash_center_currency_news) protected FitParentScaleAspectImageView mCurrencyNewsBanner;

    //  Android Objects
    private FragmentActivity myContext;
    /**
     * Set in onAttach, which Android calls before onCreateView, so the tablet check, background
     * and adapter setup can all rely on it.
     */
    protected Context mCtx;
    /**
     * Both this and mUIControl are the hosting activity cast in onCreate, so that activity must
     * implement both lobby interfaces or onCreate throws ClassCastException.
     */
    private LobbyNavigationInterface mNavigation;
    protected LobbyUIInterface mUIControl;

    //  In App Purchasing
    protected AmazonPurchaseHelper mAmazonPurchaseHelper;
    /**
     * Stays null until the server's package list arrives and initIAB runs.
     */
    protected BBEPurchaseHelper mBBEPurchaseHelper;

    //  Items
    @BindView(R.id.header_space) protected Space mHeaderSpace;
    @BindView(R.id.coin_boost_display) protected com.lorlatia.resone.common.cashcenter.CashCenterCoinBoost mCoinBoost;
    /**
     * Starts false in init. It becomes true when the store reports its inventory or a KYC check
     * passes, and is otherwise set to whatever doPurchase returns.
     */
    protected boolean mPurchaseEnabled;
    private Bundle mBundle;
    /**
     * Every package the server offered, keyed by its store SKU. Store inventory callbacks look up
     * prices here, and onPurchaseSuccess reads the price back by SKU. A SKU sent twice keeps only
     * its last package.
     */
    private TreeMap<String, CurrencyPackage> mRequestedCoinPackages;
    /**
     * Mixed list that backs the adapter: the CashCenterTimedBonus object added in
     * setUpTimedBonusItems, followed by the packages the store confirmed. The adapter holds this
     * same list rather than a copy.
     */
    protected ArrayList<Object> mAvailableCoinPackages;
    protected CashItemAdapter mCashCenterItemAdapter;
    protected CurrencyNews mCurrencyNews;
    /**
     * Created in setUpTimedBonusItems, and also handed to the adapter as the view for the bonus
     * row.
     */
    private CashCenterTimedBonus mCctb;

    //  Properties
    private AtomicBoolean productsLoaded = new AtomicBoolean(false);

    //  Constants
    private static final int TYPE_BONUS = 0;
    /**
     * Pairs with TYPE_BONUS as the adapter's two view types; getItemViewType picks between them by
     * position alone.
     */
    private static final int TYPE_CASH = 1;

    //  Current Purchases
    private CurrencyPackage mCurrentCurrencyPackage;

    // region Android Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The casts happen here rather than in onAttach, so a host activity that lacks either
        // interface fails as soon as the fragment is created.
        mNavigation = (LobbyNavigationInterface) getActivity();
        mUIControl = (LobbyUIInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Both collections must exist before init runs, because setUpTimedBonusItems adds to
        // mAvailableCoinPackages and loadCoinPackages binds it.
        mRequestedCoinPackages = new TreeMap<>();
        mAvailableCoinPackages = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_cash_center, container, false);
        ButterKnife.bind(this, view);

        // As soon as items are loaded and layout complete, overlay spotlights for new items
        // and other FTUE popups
        mCashCenterItemsRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener removes itself at once, so the coin boost setup, the scroll
                    // listener and layoutComplete run only on the first layout pass. Later layouts
                    // would otherwise stack duplicate scroll listeners.
                    @Override
                    public void onGlobalLayout() {
                        mCashCenterItemsRecyclerView.getViewTreeObserver().
                                removeOnGlobalLayoutListener(this);

                        setUpCoinBoostInfo();
                        mCashCenterItemsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // The header space is hidden once on the first vertical scroll in
                                // either direction and is never shown again while this view
                                // exists.
                                if (Math.abs(dy) > 0 && mHeaderSpace.getVisibility() != View.GONE)
                                    mHeaderSpace.setVisibility(View.GONE);
                            }
                        });
                        layoutComplete();
                    }
                });
        // On tablets the sidebar's measured width becomes the left margin. The root view must
        // already carry FrameLayout.LayoutParams, or the cast throws.
        if (App.getInstance().isTablet(mCtx)) {
            View sideNav = App.getInstance().getCurrentActivity().findViewById(R.id.sidebar_navigation_layout);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();

            // shift the content to the right of the sidebar navigation
            p.setMargins(sideNav.getMeasuredWidth(), 0, 0, 0);
            view.setLayoutParams(p);
        }

        // Initialize configuration
        mBundle = getArguments();
        initBackground();
        // init runs after background setup and before the store-visit analytics event is recorded.
        init(this.getActivity());

        // Register analytics on beginning of store visit
        AnalyticsHelper.getInstance().registerEvent("analytics_coin_store_view");

        return view;
    }

    private void layoutComplete() {
        // Remove the spinner and check for additional FTUE
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
        // The coin-collect spotlight needs three conditions together: the feature flag, a user
        // level of at least 3 (read from a string), and FTUE step 4 still being showable.
        if (FeatureMatrix.getInstance().featureEnabled("game_coinstore_ftue_enabled") &&
                Integer.valueOf(App.getInstance().bbeClient.getAppDataManager().getUserState().level) >= 3 &&
                FTUEManager.getInstance().canShowStep(4)) {
            // show FTUE to coin center
            try {
                // Looking the button up in the current activity's root view can fail if there is
                // no activity or no button. The catch drops any such error, so only the spotlight
                // is skipped.
                @SuppressWarnings("ConstantConditions")
                View rootView = App.getInstance().getCurrentActivity().getWindow().getDecorView().getRootView();
                View coinCollectButton = rootView.findViewById(R.id.cash_center_coin_collect_button);
                FTUEManager.getInstance().showSpotlight(coinCollectButton, 4, 500);
            } catch (Exception e) {
            }
        }

    }


    /**
     * Method can be overriden to swap out background graphics. Method also used to provide
     * conditional logic flow to different layout styles.
     */
    protected void initBackground() {
        // The drawable name goes through PropertySwitcherHelper, so each property build can supply
        // its own resource under the same name.
        cashCenterImageBackground.setImageDrawable(ContextCompat.getDrawable(mCtx, PropertySwitcherHelper.GetDrawableResourceID("bg_coinstore")));
    }


    @Override
    public void onAttach(Context activity) {
        mCtx = activity;
        super.onAttach(activity);
        // Unregistering first keeps a repeated attach from registering the same subscriber twice
        // with EventBus.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        // In case we are looking at coins, clear out current game in play
        App.getInstance().bbeClient.getAppDataManager().setCurrentGameInPlay(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the register in onAttach, so PurchaseEvent and VideoWatchedEvent messages
        // stop once the fragment is detached.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(PurchaseEvent event) {
        // Only PURCHASE_SUCCESS is handled. Every other PurchaseEvent type is ignored here.
        switch (event.getPurchaseEventType()) {
            case PURCHASE_SUCCESS:
                onPurchaseSuccess(event.getPurchaseInfo());
                break;
        }
    }

    @Override
    public void onStop() {
        // Re-enables the lobby buttons whenever the store stops, whatever state a purchase flow
        // left them in.
        mUIControl.enableAllButtons();
        super.onStop();
    }
    // endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with request code 65535 are treated as the KYC verification result. Anything
        // else goes first to the billing helper, and only falls through to the superclass when
        // that helper reports it did not handle it.
        if (requestCode == 65535) {
            if (resultCode == Activity.RESULT_CANCELED) {
                //  User cancelled KYC check. Purchases will not be enabled.
                Log.d("Foxwoods", "CashCenterFragment: user cancelled KYC");
            } else if (Activity.RESULT_OK == resultCode) {
                //  User should be verified now. Get preference setting for validation.
                Log.d("Foxwoods", "CashCenterFragment: RESULT OK");

                String KYCpref = "com.lorlatia.foxwoods.settings.KYC_OK";
                // A RESULT_OK on its own is not enough: purchases are enabled only when this
                // boolean extra is also true. A missing extra counts as false.
                boolean success = intent.getBooleanExtra(KYCpref, false);

                if (success) {
                    mPurchaseEnabled = true;

                    //  User should be verified now. Get preference setting for validation.
                    BBESettings settings = App.getInstance().bbeClient.getAppDataManager().getSettings();
                    // The KYC-done flag is written into the shared settings object, then pushed
                    // back through updateSettings so the stored settings match.
                    settings.kyc.setKYCToDone();
                    App.getInstance().bbeClient.getAppDataManager().updateSettings(settings);

                } else {
                    //  Something is hinky. He should have been verified. Show generic purchases disabled
                    //  message.

                    String errorString = intent.getStringExtra("KYC_ERROR_MSG");
                    // The error text comes from the KYC activity's KYC_ERROR_MSG extra, and the
                    // generic dialog is shown as well.
                    MessageHelpers.showToastMessage(errorString);

                    TrackedAppCompatActivity activity = App.getInstance().getCurrentActivity();
                    if (activity != null) {
                        // The dismiss listener does nothing; the dialog is informational only.
                        activity.showGenericAlertDialog(activity.getString(R.string.purchases_not_enabled), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    }
                }
            }
        } else if(mBBEPurchaseHelper.handleActivityResult(requestCode, resultCode, intent))
            ; //  Ignore further processing... The other helper method did it all.
        else
            super.onActivityResult(requestCode, resultCode, intent);
    }

    private void init(Context context) {
        // Play cash center sound
        App.getInstance().gameSound.playEnterCoinStore();

        // Goes through an overridable factory so subclasses can swap in a grid or another layout
        // manager.
        mCashCenterItemsRecyclerView.setLayoutManager(getRecyclerLayoutManager(mCtx));
        mPurchaseEnabled = false;

        // Order matters. The timed bonus is added first so it occupies position 0, which
        // getItemViewType treats as the bonus row. The adapter is then bound to show it straight
        // away, and the network request goes last because its callbacks fill the same list.
        setUpTimedBonusItems();
        loadCoinPackages();
        getAvailablePackages();
    }

    protected LinearLayoutManager getRecyclerLayoutManager(Context ctx) {
        return new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
    }

    protected GridLayoutManager getGridRecyclerLayoutManager(Context ctx) {
        // A one-column grid, which looks like a vertical list; subclasses can return it from
        // getRecyclerLayoutManager.
        return new GridLayoutManager(ctx, 1);
    }

    @Subscribe
    public void onMessage(VideoWatchedEvent vwe) {
        // Once a video has been watched, the Watch & Learn option on the timed bonus is turned
        // off.
        mCctb.disableWatchAndLearn();
    }

    private void showNoItemsAvailable() {
        mNoItemsLayout.setVisibility(View.VISIBLE);
        // Hides the wait spinner too, since no store callback will arrive to do it.
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
    }

    /**
     * Requests the products that should be available in the coin store.
     */
    private void getAvailablePackages() {
        // Asks the game server for its package list. Success with at least one package leads on to
        // the store lookup, while an empty or null list, or a network error, shows the no-items
        // layout.
        App.getInstance().bbeClient.getCurrencyPackages(
                new Response.Listener<CurrencyPackages>() {
                    @Override
                    public void onResponse(CurrencyPackages response) {
                        //  find venue and coin packages that correspond to this.
                        if (response.coinPackages != null && response.coinPackages.size() != 0) {

                            // A null currencyNews leaves any earlier news item in place.
                            if (response.currencyNews != null)
                                // Set main currency news item
                                mCurrencyNews = response.currencyNews;

                            ArrayList<String> productIDs = new ArrayList<>();
                            // Each package is recorded by SKU, so that store callbacks, which
                            // report SKUs only, can find it again. For example, server packages
                            // with SKUs coins_a and coins_b give the array [coins_a, coins_b] and
                            // a map holding both.
                            for (CurrencyPackage currencyPackage : response.coinPackages) {
                                productIDs.add(currencyPackage.iabSku);
                                mRequestedCoinPackages.put(currencyPackage.iabSku, currencyPackage);
                            }
                            //  set up IAP helper
                            String[] array = productIDs.toArray(new String[0]);
                            // loadNewsItem runs before the store connection so that the banner
                            // state is set first.
                            loadNewsItem();
                            initIAB(array);
                        } else {
                            showNoItemsAvailable();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showNoItemsAvailable();
                    }
                });
    }

    protected void loadNewsItem() {
        // Hide news item by default.
        mCurrencyNewsBanner.setVisibility(View.GONE);
    }

    /**
     * Loads up the coin packages into the recycler view
     */
    protected void loadCoinPackages() {
        // Builds a new adapter over the shared list each time it is called, rather than notifying
        // the existing adapter. Every call therefore rebinds every row.
        mCashCenterItemAdapter =
                new CashItemAdapter(mCtx, mAvailableCoinPackages, mCashItemSelectedListener);
        mCashCenterItemsRecyclerView.setAdapter(mCashCenterItemAdapter);
    }

    /**
     * Called when store inits to see if a purchase was interrupted.
     * If there is a pending purchase that was interrupted, start purchase flow again.
     */
    private void checkForAndStartPurchase() {
        // check for purchases starting up
        if (!App.getInstance().bbeClient.getAppDataManager().getSkuInProgress().isEmpty()) {
            // A non-empty SKU in progress marks a purchase that a KYC check interrupted. It is
            // resumed only when KYC has passed and the SKU matches a package the store confirmed.
            String sku = App.getInstance().bbeClient.getAppDataManager().getSkuInProgress();
            Log.d("Foxwoods", "CashCenterBase: a sku has been passed: " + App.getInstance().bbeClient.getAppDataManager().getSkuInProgress());

            if (App.getInstance().bbeClient.getAppDataManager().getSettings().kyc.hasPassed()) {
                CurrencyPackage start = null;
                // Every entry is checked and later matches overwrite earlier ones, so if two
                // packages share a SKU the last one in sorted order is bought.
                for (Object currencyPackage : mAvailableCoinPackages) {
                    if (currencyPackage instanceof CurrencyPackage) {
                        CurrencyPackage p = (CurrencyPackage) currencyPackage;
                        if (p.iabSku.contentEquals(sku)) start = p;
                    }
                }

                // Found the current package - start purchase process
                if (start != null) {
                    mCurrentCurrencyPackage = start;
                    App.getInstance().bbeClient.getAppDataManager().addAnalyticsPurchaseData("item_name", start.name);
                    // The purchase uses the BBE helper created in initIAB, and its return value
                    // decides mPurchaseEnabled.
                    mPurchaseEnabled = mBBEPurchaseHelper.doPurchase(start, getActivity(), mPurchaseListener);
                }
            }
            // The pending SKU is cleared on every path through this block, found or not and KYC
            // passed or not, so a resume is attempted at most once.
            App.getInstance().bbeClient.getAppDataManager().setSkuInProgress("");
        }
    }

    // region IAP Helper Methods
    private void showContactCustServ(){
        // Shows the same purchases-disabled dialog as a failed KYC result.
        TrackedAppCompatActivity activity = App.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.showGenericAlertDialog(activity.getString(R.string.purchases_not_enabled), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    private void initIAB(String[] array) {
        // The helper is fetched with the SKU list and mStoreListener; inventory then arrives
        // through that listener's onReadyForPurchases.
        mBBEPurchaseHelper = BBEPurchaseHelper.getInstance(mCtx, array, mStoreListener);
        // The spinner is hidden as soon as the helper is requested, without waiting for the store
        // inventory.
        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.HIDE_WAIT_SPINNER));
    }


    /**
     * Amazon counterpart of mStoreListener. Here the productsLoaded flag lets the first non-empty
     * inventory be applied only once.
     */
    private AmazonPurchaseHelper.AmazonStoreInteractionListener mAmazonStoreListener = new AmazonPurchaseHelper.AmazonStoreInteractionListener() {
        @Override
        public void onAmazonStoreConnectionIssue(String reason) {
            //  Store's service is not available (Amazon only)
            mAmazonPurchaseHelper.showContactCustServ(getString(R.string.purchases_not_logged_in_amazon));
        }

        @Override
        public void onReadyForPurchases(ProductDataResponse prodRes) {
            // Callbacks that arrive after the fragment has left its activity are dropped, because
            // the code below touches views and resources.
            if (!isAdded()) return;
            if(productsLoaded.get()) return;
            // Only SKUs the server asked for are kept; any other product the store returns is
            // skipped. The store price string overwrites the package's price.
            for(String productId : prodRes.getProductData().keySet()){
                if(mRequestedCoinPackages.containsKey(productId)){
                    CurrencyPackage coinPack = mRequestedCoinPackages.get(productId);
                    coinPack.price = prodRes.getProductData().get(productId).getPrice();
                    // contains uses the package's equals, so a package already listed from an
                    // earlier callback is logged rather than added again.
                    if(!mAvailableCoinPackages.contains(coinPack)){
                        mAvailableCoinPackages.add(coinPack);
                    } else {
                        Log.d("Foxwoods", "CashCenterBase: currency package already added to available coin packages " + coinPack.iabSku);
                    }
                }
            }
            // Puts the timed bonus first and orders the packages by ascending order field. For
            // example, packages with order 3 and 1 give 3 - 1 = 2, so the package with order 1
            // comes first. Any other pair of classes compares as equal.
            Collections.sort(mAvailableCoinPackages, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    int retVal = 0;
                    if(o1.getClass() == CashCenterTimedBonus.class){
                        retVal = -1;
                    } else if (o2.getClass() == CashCenterTimedBonus.class){
                        retVal = 1;
                    } else if (o1.getClass() == CurrencyPackage.class && o2.getClass() == CurrencyPackage.class ) {
                        CurrencyPackage co1 = (CurrencyPackage) o1;
                        CurrencyPackage co2 = (CurrencyPackage) o2;
                        retVal = co1.order - co2.order;
                    }
                    return retVal;
                }
            });

            // enabling purchases
            mPurchaseEnabled = true;
            if (mAvailableCoinPackages.size() == 0) {
                showNoItemsAvailable();
            } else {
                // The flag is set only on this branch, so a later callback can still fill an empty
                // store.
                productsLoaded.set(true);
                finishStoreItems();
            }

        }

        @Override
        public void onFailedToGetAvailablePurchases(String reason) {
            //  Store cannot meaningfully complete initialization.
            mAmazonPurchaseHelper.showContactCustServ(getString(R.string.purchases_not_logged_in_amazon));
            MessageHelpers.showToastMessage("Unable to get In App items from server: " + reason);
            // Rebinds even on failure, so the bonus row and any packages already found stay
            // visible.
            finishStoreItems();
        }



    };

    /**
     * Google-side store listener passed to BBEPurchaseHelper in initIAB. Its inventory callback
     * finishes building the store list.
     */
    private BBEPurchaseHelper.StoreInteractionListener mStoreListener = new BBEPurchaseHelper.StoreInteractionListener() {
        @Override
        public void onPlayStoreConnectionIssue(String message) {
            Log.e("Foxwoods", "onPlayStoreConnectionIssue: " + message);
        }

        @Override
        public void onReadyForPurchases(TreeMap<String, SkuDetails> inventory) {
            // Same guard as the Amazon listener. Unlike that listener, there is no productsLoaded
            // check, so each inventory callback merges its results and rebinds again.
            if (!isAdded()) return;

            // For each inventory SKU that the server also requested, the store price is copied
            // onto the shared package object, and the package is added once.
            for(String productId : inventory.keySet()){
                if(mRequestedCoinPackages.containsKey(productId)){
                    CurrencyPackage coinPack = mRequestedCoinPackages.get(productId);
                    coinPack.price = inventory.get(productId).getPrice();
                    if(!mAvailableCoinPackages.contains(coinPack)){
                        mAvailableCoinPackages.add(coinPack);
                    } else {
                        Log.d("Foxwoods", "CashCenterBase: currency package already added to available coin packages " + coinPack.iabSku);
                    }
                }
            }
            // Same ordering rule as the Amazon listener: timed bonus first, then packages by
            // ascending order field.
            Collections.sort(mAvailableCoinPackages, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    int retVal = 0;
                    if(o1.getClass() == CashCenterTimedBonus.class){
                        retVal = -1;
                    } else if (o2.getClass() == CashCenterTimedBonus.class){
                        retVal = 1;
                    } else if (o1.getClass() == CurrencyPackage.class && o2.getClass() == CurrencyPackage.class ) {
                        CurrencyPackage co1 = (CurrencyPackage) o1;
                        CurrencyPackage co2 = (CurrencyPackage) o2;
                        retVal = co1.order - co2.order;
                    }
                    return retVal;
                }
            });
            mPurchaseEnabled = true;

            if (mAvailableCoinPackages.size() == 0) {
                showNoItemsAvailable();
            } else {
                // Purchase was stopped by kyc - resume purchase
                checkForAndStartPurchase();

                // otherwise show products for purchase
                loadCoinPackages();
                // Vertical over-scroll is attached each time inventory arrives, after the new
                // adapter has been set.
                OverScrollDecoratorHelper.setUpOverScroll(mCashCenterItemsRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
            }

        }

        @Override
        public void onFailedToGetAvailablePurchases(String errorMsg) {
            //  Something went wrong...
            Log.e("Foxwoods", "onFailedToGetAvailablePurchases");
            // Failure only logs and shows a toast, leaving the bonus-only list bound by init.
            MessageHelpers.showToastMessage("Unable to get In App items from server: " + errorMsg);
        }
    };

    private void setUpCoinBoostInfo() {
        // Called from the first global layout, once the bound coin boost view exists, to show the
        // user's current coin boost values.
        mCoinBoost.setProperties(App.getInstance().bbeClient.getAppDataManager().getXP().coinBoost);
    }

    private void finishStoreItems() {
        // Adds the vertical over-scroll effect, then binds a fresh adapter over the now complete
        // list.
        OverScrollDecoratorHelper.setUpOverScroll(mCashCenterItemsRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        loadCoinPackages();
    }

    private void getCurrencyPackageImage(final CashItem item, CurrencyPackage currencyPackage) {
        try {
            // The image starts invisible (see CashItem), and adjustCoinImage runs only after a
            // successful load. A failed load leaves it as Picasso's error handling sets it.
            Picasso.with(mCtx)
                    .load(currencyPackage.getImageUrl())
                    .into(item.cashItemImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            adjustCoinImage(item.cashItemImage);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        } catch (Exception e) {
            // Exceptions raised while starting the load are only logged; the row stays bound
            // without its image.
            Log.e("Foxwoods", "Error occurred loading picasso image: " + e.toString());
        }
    }

    /**
     * Can be overriden if coin image is problematic in positioning etc.
     *
     * @param cashItemImage view attached to item for easy manipulation.
     */
    protected void adjustCoinImage(ImageView cashItemImage) {

    }


    protected BBEPurchaseHelper.PurchaseListener mPurchaseListener = new BBEPurchaseHelper.PurchaseListener() {
        // One map is shared by every callback of this listener and is never cleared, so each event
        // overwrites the keys it sets and leaves the others as an earlier event wrote them.
        HashMap<String, Object> analyticsParameters = new HashMap<String, Object>();

        @Override
        public void onPurchaseSuccess(Purchase purchase) {
            try {
                // Price and currency come from the stored current purchase, while the SKU, order
                // ID and purchase time come from the store's Purchase.
                CurrentPurchase currentPurchase = App.getInstance().bbeClient.getAppDataManager().getCurrentPurchase();
                analyticsParameters.put("product_id", purchase.getSku());
                analyticsParameters.put("amount", currentPurchase.getPrice());
                analyticsParameters.put("currency", currentPurchase.getCurrency());
                analyticsParameters.put("store_tx_id", purchase.getOrderId());
                // The purchase time in epoch milliseconds becomes a Date and then an ISO 8601 UTC
                // string under receipt_date.
                Date expireDate = new Date(purchase.getPurchaseTime());
                String expireISODate = ConversionHelper.toISO8601UTC(expireDate);
                analyticsParameters.put("receipt_date", expireISODate);
                // Passes the purchase and the price as a string to the helper. The catch swallows
                // any failure while gathering the data, so a success callback never throws out of
                // here.
                mBBEPurchaseHelper.finishPurchaseForAnalytics(purchase, String.valueOf(currentPurchase.getPrice()));
            } catch (Exception e) {
            } // Ignore
        }

        @Override
        public void onPurchaseFailure(String skuID, String error) {
            // The toast is skipped once the fragment is detached, but the analytics event below is
            // still sent.
            if (isAdded() && getActivity() != null) {
                MessageHelpers.showToastMessage("Trouble processing purchase");
            }
            CurrentPurchase currentPurchase = App.getInstance().bbeClient.getAppDataManager().getCurrentPurchase();
            // Failure analytics record the store's error text along with the current purchase's
            // SKU, price and currency.
            analyticsParameters.put("tx_error", error);
            analyticsParameters.put("product_id", currentPurchase.getSKU());
            analyticsParameters.put("amount", currentPurchase.getPrice());
            analyticsParameters.put("currency", currentPurchase.getCurrency());
            // The event is sent with the shared map, so any receipt keys left from an earlier
            // success go along with it.
            AnalyticsHelper.getInstance().registerEventWithParameters("analytics_failed_purchase", analyticsParameters);
        }

        @Override
        public void onPurchaseAlreadyOwned(String key) {
            // The owned-item case shows the same toast as a failure but records no analytics.
            if (isAdded() && getActivity() != null) {
                MessageHelpers.showToastMessage("Trouble processing purchase");
            }
        }

        @Override
        public void onPurchaseUserCanceled(String message) {
            MessageHelpers.showToastMessage("Purchase Cancelled");
            CurrentPurchase currentPurchase = App.getInstance().bbeClient.getAppDataManager().getCurrentPurchase();
            // A cancel is reported through the same failed-purchase event, with tx_error set to
            // userCancelled.
            analyticsParameters.put("tx_error", "userCancelled");
            analyticsParameters.put("product_id", currentPurchase.getSKU());
            analyticsParameters.put("amount", currentPurchase.getPrice());
            analyticsParameters.put("currency", currentPurchase.getCurrency());
            AnalyticsHelper.getInstance().registerEventWithParameters("analytics_failed_purchase", analyticsParameters);
        }
    };

    private void onPurchaseSuccess(Purchase purchase) {
        // The price comes from the server's package map, filled in by the store inventory
        // callback, and is looked up by the purchased SKU. The Amazon helper completes the
        // purchase only when it has been set.
        String price = mRequestedCoinPackages.get(purchase.getSku()).price;
        if(mAmazonPurchaseHelper != null){
            mAmazonPurchaseHelper.finishPurchase(purchase, price);
        }
    }



    /**
     * Binds mAvailableCoinPackages directly: the timed-bonus view at position 0 and a CashItem
     * card for each CurrencyPackage after it.
     */
    protected class CashItemAdapter extends RecyclerView.Adapter {
        private Context mCtx;
        private ArrayList<Object> mPackages;
        private CashItemSelectedListener mListener;

        public CashItemAdapter(Context ctx, ArrayList<Object> packages, CashItemSelectedListener listener) {
            mCtx = ctx;
            mPackages = packages;
            mListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_BONUS) {
                // The bonus row reuses the single mCctb object as its view, so only one bonus row
                // can be shown at a time.
                return new TimedBonusItem(mCctb);
            }
            View cashCenterItem = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_cash_center_item, parent, false);
            return new CashItem(cashCenterItem);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object object = mPackages.get(position);
            // Matching on the simple class name binds only CurrencyPackage rows; the bonus row
            // keeps whatever state mCctb manages itself.
            if (object.getClass().getSimpleName().equals("CurrencyPackage")) {
                processCurrencyPackageItem((CashItem) holder, (CurrencyPackage) object);
            }
        }

        @Override
        public int getItemCount() {
            return mPackages.size();
        }

        private void bindItemCard(final CashItem item, final CurrencyPackage currencyPackage) {
            processCurrencyPackageItem(item, currencyPackage);
        }

        protected void processCurrencyPackageItem(final CashItem item, final CurrencyPackage currencyPackage) {
            getCurrencyPackageImage(item, currencyPackage);
            // totalAmount is passed as stored and formatted for display.
            item.totalValueText.setText(ConversionHelper.
                    formatNumber(currencyPackage.totalAmount));

            item.extraBonusText.setText(ConversionHelper.
                    formatNumber(String.format("%s", currencyPackage.loyaltyBonus)));
            String extraPercentBonus = currencyPackage.getCoinBonusPercent();
            // The bonus percent string must parse as an integer. For example, "25" shows "25%",
            // while "0" or null shows nothing.
            if (extraPercentBonus != null && (Integer.parseInt(extraPercentBonus) > 0))
                item.bonusPercent.setText(getBonusPercentText(extraPercentBonus));
            else
                item.bonusPercent.setText("");

            // At most one flag is shown, chosen by exact text: "amazing", "popular" or "best
            // deal". Any other value hides all three.
            item.amazingFlag.setVisibility(currencyPackage.flag.contentEquals("amazing") ? View.VISIBLE : View.GONE);
            item.popularFlag.setVisibility(currencyPackage.flag.contentEquals("popular") ? View.VISIBLE : View.GONE);
            item.bestDealFlag.setVisibility(currencyPackage.flag.contentEquals("best deal") ? View.VISIBLE : View.GONE);

            // The symbol comes from the device's default locale currency, not from the store, and
            // is followed by the store price formatted as currency.
            item.buyButton.setText(Currency.getInstance(Locale.getDefault()).getSymbol() + " " + ConversionHelper.formatAsCurrency(currencyPackage.price));
            //  Without a bonus, show the total amount and a zero bonus percent.
            if (Long.parseLong(currencyPackage.totalAmount) > Long.parseLong(currencyPackage.beforeBonusAmount)) {
                item.discountWasText.setText(getOriginalPriceText(currencyPackage.beforeBonusAmount));
            } else {
                item.discountWasText.setText(ConversionHelper.formatNumber(currencyPackage.totalAmount));
                item.bonusPercent.setText("0%");
            }
            // Tapping the card and tapping the buy button both send the same package to the
            // selection listener.
            item.clickListener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSelected(currencyPackage);
                }
            });
            item.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onSelected(currencyPackage);
                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            // View type depends only on position, so the list must hold the timed bonus at index
            // 0, which setUpTimedBonusItems and the sort comparator make sure of.
            return position == 0 ? TYPE_BONUS : TYPE_CASH;
        }
    }

    protected static boolean strikethroughOriginalPrice() {
        // Returns false here, so CashItem leaves the original-amount text without a strikethrough.
        return false;
    }

    protected String getOriginalPriceText(String originalPrice) {
        // Formats the before-bonus amount for display in the discount text.
        return ConversionHelper.formatAsCurrency(originalPrice);
    }

    protected String getBonusPercentText(String bonusPercent) {
        // Appends a percent sign; for example, "15" becomes "15%".
        return bonusPercent + "%";
    }

    /**
     * View holder for one package card. It looks up every child view once, so binding only sets
     * text, visibility and click listeners.
     */
    public static class CashItem extends RecyclerView.ViewHolder {
        public ImageView cashItemImage;
        public TextView cashItemPlus;
        public TextView cashItemEquals;
        public View clickListener;
        public TextView bonusPercent;
        public TextView totalValueText;
        public TextView extraBonusText;
        public PSButton buyButton;
        public TextView discountWasText;
        public View amazingFlag;
        public View popularFlag;
        public View bestDealFlag;

        public CashItem(View itemView) {
            super(itemView);
            clickListener = itemView.findViewById(R.id.cash_item_click_layout);
            bonusPercent = itemView.findViewById(R.id.cash_item_bonus_amount);
            totalValueText = itemView.findViewById(R.id.cash_item_total_value_text);
            extraBonusText = itemView.findViewById(R.id.cash_item_extra_bonus_text);
            discountWasText = itemView.findViewById(R.id.cash_item_discount_was_text);
            popularFlag = itemView.findViewById(R.id.cash_item_popular_flag);
            amazingFlag = itemView.findViewById(R.id.cash_item_amazing_flag);
            bestDealFlag = itemView.findViewById(R.id.cash_item_best_deal_flag);
            buyButton = itemView.findViewById(R.id.cash_buy_button);
            cashItemImage = itemView.findViewById(R.id.cash_item_image);
            // Kept invisible until an image is loaded into it.
            cashItemImage.setVisibility(View.INVISIBLE);
            cashItemPlus = itemView.findViewById(R.id.cash_item_plus_1);
            cashItemEquals = itemView.findViewById(R.id.cash_item_equals);

            // Adds the strike-through paint flag to the existing flags rather than replacing them.
            if (strikethroughOriginalPrice()) {
                discountWasText.setPaintFlags(discountWasText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * View holder for the timed-bonus row. It looks up the reward amount, currency name, on-state
     * backgrounds, icon and the two collect frames.
     */
    public static class TimedBonusItem extends RecyclerView.ViewHolder {

        public TextView timedCoinRewardAmount;
        public View timedCoinRewardClickListener;
        public View timedVideoRewardClickListener;
        public ImageView timedCoinRewardBackgroundOn;
        public ImageView timedVideoRewardBackgroundOn;
        public ImageView timedRewardIcon;
        public TextView timedCurrencyName;

        public TimedBonusItem(View itemView) {
            super(itemView);
            timedCoinRewardAmount = itemView.findViewById(R.id.cash_center_timed_bonus_amount);
            timedCurrencyName = itemView.findViewById(R.id.cash_center_currency_name);
            timedCoinRewardBackgroundOn = itemView.findViewById(R.id.cash_center_timed_bonus_on);
            timedVideoRewardBackgroundOn = itemView.findViewById(R.id.cash_center_video_bonus_on);
            timedRewardIcon = itemView.findViewById(R.id.cash_center_reward_icon);
            timedCoinRewardClickListener = itemView.findViewById(R.id.cash_center_coin_reward_collect_frame);
            timedVideoRewardClickListener = itemView.findViewById(R.id.cash_center_video_reward_collect_frame);
        }
    }

    protected interface CashItemSelectedListener {
        void onSelected(CurrencyPackage pack);
    }

    /**
     * Called by both click targets on each card. Taps are ignored while a KYCActivity is the
     * current activity; otherwise the item name is recorded and a purchase starts through the
     * shared helper instance.
     */
    public CashItemSelectedListener mCashItemSelectedListener = new CashItemSelectedListener() {
                @Override
                public void onSelected(CurrencyPackage pack) {
                    //  Check for KYC verification in progress. . .
                    if (!(App.getInstance().getCurrentActivity() instanceof KYCActivity)) {
                        //  Check for KYC verification being done. (most common flow)
                        App.getInstance().bbeClient.getAppDataManager().addAnalyticsPurchaseData("item_name", pack.name);
                        // doPurchase's return value becomes mPurchaseEnabled, and
                        // mPurchaseListener receives the outcome.
                        mPurchaseEnabled = BBEPurchaseHelper.getInstance().doPurchase(pack, getActivity(), mPurchaseListener);
                    }
                }
            };

    // region Custom Business Logic Methods

    private void receivedWALTapped() {
        // Called when Watch & Learn is tapped on the timed bonus item
        String provider;
        // A missing Watch & Learn reward or provider throws here; that disables the option and
        // falls through with an empty provider to the error branch.
        try {
            provider = App.getInstance().bbeClient.getAppDataManager().getWatchAndLearn().reward.provider.toLowerCase();
        } catch (Exception e) {
            disableWaL();
            provider = "";
        }
        // The match is a substring check on the lowercased provider: youtube opens
        // WatchAndLearnActivity, and vimeo swaps in WatchAndLearnFragment.
        if (!provider.isEmpty() && provider.contains("youtube")) {
            App.getInstance().gameSound.playClick();
            Intent watchAndLearnIntent = new Intent(mCtx, WatchAndLearnActivity.class);
            mCtx.startActivity(watchAndLearnIntent);
        } else if (!provider.isEmpty() && provider.contains("vimeo")) {
            FragmentTransaction ft = App.getInstance().getCurrentActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left, R.anim.slide_out_to_left);
            // Replaces the lobby container and adds the transaction to the back stack, so pressing
            // back returns to the store.
            ft.replace(R.id.lobby_fragment_container, new WatchAndLearnFragment(), "Watch And Earn");
            ft.addToBackStack(null);
            ft.commit();
        } else {
            // Any unknown provider, or one that could not be read, shows an error toast and turns
            // the option off.
            MessageHelpers.showToastMessage("An error occurred with the Watch & Earn video. Please try again later");
            disableWaL();
        }
    }

    /**
     * Disables watch and earn on the timed bonus item.
     */
    private void disableWaL() {
        mCctb.disableWatchAndLearn();
    }

    private void setUpTimedBonusItems() {
        // The bonus object needs mCtx, so this must run after onAttach. It is added before any
        // package so that it sits at position 0.
        mCctb = new CashCenterTimedBonus(mCtx);
        mCctb.setWALTappedListener(new CashCenterTimedBonusBase.WatchAndLearnTapListener() {
            @Override
            public void watchAndLearnTapped() {
                receivedWALTapped();
            }
        });
        mAvailableCoinPackages.add(mCctb);
    }

    protected boolean amIGold(CurrencyPackage cp){
        CurrencyPackage goldiePackage = null;
        for(Object item : mAvailableCoinPackages) {
            if (item instanceof CurrencyPackage) {
                CurrencyPackage pack = (CurrencyPackage) item;
                // Finds the package with the largest totalAmount, parsed as a long integer. A
                // strict comparison keeps the first one on ties, so with totals 500, 2000 and 2000
                // the first 2000 package wins.
                if(goldiePackage == null || Long.parseLong(goldiePackage.totalAmount) < Long.parseLong(pack.totalAmount)) {
                    goldiePackage = pack;
                }
            }
        }
        // Returns false when no packages are listed. Otherwise it compares SKUs, so another
        // package with the same SKU as the largest also counts.
        return (goldiePackage != null && goldiePackage.iabSku.contentEquals(cp.iabSku));
    }
    //  endregion
}
