/*
 * Wraps the game backend's HTTP endpoints for the Android client. Almost every public method
 * follows the same pattern: build a parameter map, stamp it with install and device fields through
 * addDeviceParams, wrap it in a BBEJsonRequest with a success handler and an error listener, and
 * enqueue it on mVolleyHelper. Success handlers walk the Gson tree, often under the key "0". They
 * push what they find into the shared AppDataManager, the QuestTracker, the App singleton's
 * sharedPreferences or the EventBus, then call the caller's listener. Bootstrap calls build URLs
 * from mBaseURL, while the rest use URLS.getAPI, so URLS must be loaded before those methods run.
 * All login paths end in onAuthLogin or onGuestLogin, and the guest path also chains into initApp,
 * which seeds most app data and may start a SKU fetch.
 */
package com.lorlatia.gtp.common.data;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.BBEGenericCallback;
import com.lorlatia.gtp.common.BBEGenericCallbackWithResult;
import com.lorlatia.gtp.common.models.Authentication;
import com.lorlatia.gtp.common.models.BBEUrls;
import com.lorlatia.gtp.common.models.BoostItem;
import com.lorlatia.gtp.common.models.BoostItems;
import com.lorlatia.gtp.common.models.CasinoProperty;
import com.lorlatia.gtp.common.models.Challenge;
import com.lorlatia.gtp.common.models.ChallengeRewards;
import com.lorlatia.gtp.common.models.CheckInventory;
import com.lorlatia.gtp.common.models.CurrencyPackages;
import com.lorlatia.gtp.common.models.DailyBonus;
import com.lorlatia.gtp.common.models.DynamicTriggeredSale;
import com.lorlatia.gtp.common.models.DynamicTriggeredSales;
import com.lorlatia.gtp.common.models.FacebookInviteInformation;
import com.lorlatia.gtp.common.models.GameInit;
import com.lorlatia.gtp.common.models.GameRooms;
import com.lorlatia.gtp.common.models.GuestLoginAuthStatus;
import com.lorlatia.gtp.common.models.HourlyBonus;
import com.lorlatia.gtp.common.models.InboxMessageDetails;
import com.lorlatia.gtp.common.models.InitApp;
import com.lorlatia.gtp.common.models.LevelUp;
import com.lorlatia.gtp.common.models.MessageInbox;
import com.lorlatia.gtp.common.models.MessageReward;
import com.lorlatia.gtp.common.models.MessageRewardInfo;
import com.lorlatia.gtp.common.models.News;
import com.lorlatia.gtp.common.models.PlayerProfile;
import com.lorlatia.gtp.common.models.PlayerQuestInfo;
import com.lorlatia.gtp.common.models.PlayerTournament;
import com.lorlatia.gtp.common.models.PurchaseSkus;
import com.lorlatia.gtp.common.models.RegisteredUser;
import com.lorlatia.gtp.common.models.ResponseStatus;
import com.lorlatia.gtp.common.models.RewardDetail;
import com.lorlatia.gtp.common.models.RewardOfferDetail;
import com.lorlatia.gtp.common.models.RewardProfile;
import com.lorlatia.gtp.common.models.RewardPurchased;
import com.lorlatia.gtp.common.models.Rewards;
import com.lorlatia.gtp.common.models.SSOLinkCardResponse;
import com.lorlatia.gtp.common.models.SSOLinks;
import com.lorlatia.gtp.common.models.SSOResponse;
import com.lorlatia.gtp.common.models.StatusResponse;
import com.lorlatia.gtp.common.models.Tournament;
import com.lorlatia.gtp.common.models.TournamentDetails;
import com.lorlatia.gtp.common.models.TournamentGameInit;
import com.lorlatia.gtp.common.models.TournamentHistory;
import com.lorlatia.gtp.common.models.TournamentHistoryList;
import com.lorlatia.gtp.common.models.TournamentJoin;
import com.lorlatia.gtp.common.models.TournamentRankings;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.models.UserAddress;
import com.lorlatia.gtp.common.models.UserState;
import com.lorlatia.gtp.common.models.Versions;
import com.lorlatia.gtp.common.models.WatchAndLearnVideo;
import com.lorlatia.gtp.common.util.CasinoProperties;
import com.lorlatia.gtp.common.util.DTSEvent;
import com.lorlatia.gtp.common.util.FacebookHelper;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.MessageHelpers;
import com.lorlatia.gtp.common.util.SideBarButtonEvent;
import com.lorlatia.gtp.common.util.ExperianApiCall;
import com.lorlatia.gtp.common.util.appsflyer.AppsFlyerHelper;
import com.lorlatia.gtp.common.util.billing.BBEPurchaseHelper;
import com.lorlatia.gtp.common.util.billing.Purchase;
import com.lorlatia.gtp.common.util.billing.SkuDetails;
import com.lorlatia.gtp.favourites.Favourites;
import com.microsoft.appcenter.analytics.Analytics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BBEClient {

    /**
     * Development base address, selected by resetBaseURL and getDevUrls whenever the useProdURL
     * preference is false.
     */
    private final String DEFAULT_URL = "https://api.casino-dev.example/";

    /**
     * Production base address, selected by resetBaseURL and getDevUrls whenever the useProdURL
     * preference is true.
     */
    private final String DEFAULT_PROD_URL = "https://api.casino-prod.example/";
    /**
     * Base used only by calls that build their URL by concatenation: getmobileurls,
     * getdynamicsales, getaddressforpurchase, getskus and getssolinks. It is set by resetBaseURL
     * and getDevUrls and is independent of URLS, so changing one does not move the other.
     */
    private String mBaseURL;
    /**
     * Kept for string resources, for the SharedPreferences wrappers built in addDeviceParams, and
     * for handing to the billing helper in checkForPurchases.
     */
    private Context mCtx;
    private AppDataManager mAppDataManager;
    private QuestTracker mQuestTracker;
    /**
     * Single request queue every call in this class goes through. Some methods also change its
     * timeout, and that change then applies to later requests.
     */
    private ExperianApiCall mVolleyHelper;
    /**
     * Endpoint table behind every URLS.getAPI call. It starts as the copy stored in preferences
     * and is replaced by getUrls. If it is null, any method that calls URLS.getAPI throws a
     * NullPointerException before its request is built.
     */
    public BBEUrls URLS = null;
    /**
     * Filled only by the success path of getAddressForPurchase. Readers must run that call first,
     * or they see null.
     */
    public UserAddress userAddress = null;

    /**
     * Order matters: the stored URL table is read before the base URL is chosen, so a table saved
     * by an earlier getUrls is usable at once. App.getInstance() must already hold initialised
     * sharedPreferences when this runs.
     */
    public BBEClient(Context context) {
        mCtx = context;
        mVolleyHelper = new ExperianApiCall(mCtx);
        mAppDataManager = new AppDataManager();
        mQuestTracker = new QuestTracker();
        URLS = App.getInstance().sharedPreferences.getBBEUrls();
        Log.d("CasinoApp", "Using base URL: " + DEFAULT_URL);

        resetBaseURL();
    }

    /**
     * Reads the useProdURL preference on each call. Flipping that preference and calling this
     * changes the base for later mBaseURL-built requests only; URLS and requests already queued
     * keep their addresses.
     */
    public void resetBaseURL() {
        if (App.getInstance().sharedPreferences.useProdURL()) {
            Log.d("CasinoApp", "BBEClient: setting to prod URL");
            mBaseURL = DEFAULT_PROD_URL;
        } else {
            Log.d("CasinoApp", "BBEClient: setting to dev URL");
            mBaseURL = DEFAULT_URL;
        }
    }

    /**
     * Returns the same long-lived store that the response handlers write into, so callers read
     * exactly what this client last parsed.
     */
    public AppDataManager getAppDataManager() {
        return mAppDataManager;
    }
    public QuestTracker getQuestTracker() {
        return mQuestTracker;
    }

    /**
     * Tries to read a UserState out of any response body and stores it only when no state is held
     * or the new one differs, according to UserState.isTheSame. Every exception is swallowed, so
     * handlers can call this on responses that carry no user state without guarding it.
     */
    private void parseUserState(JsonElement json) {
        try {
            UserState newState = App.getInstance().gson.fromJson(json, UserState.class);

            // The old state comes through the client held on the App singleton, not
            // mAppDataManager; the two match only when this instance is the one stored there.
            UserState oldState = App.getInstance().bbeClient.getAppDataManager().getUserState();
            boolean stateMatches = oldState != null && newState.isTheSame(oldState);

            // A missing old state leaves stateMatches false, so the first parsed state is always
            // stored.
            if (stateMatches == false)
                mAppDataManager.updateUserState(newState);
        } catch (Exception e) {
            // It's ok, not all calls contain a UserState
        }
    }

    /**
     * Reads a PlayerQuestInfo from the object under the given key of the response root. Callers
     * choose the key: "4" for game init and "0" for the quest endpoints. The tracker is updated
     * only when the quest status is "completed" or task progress is present; other quests are
     * ignored. A non-object root, a missing status, or a parse error is logged and otherwise
     * ignored.
     */
    private void parseQuestProgress(JsonElement json, String index) {

        try {
            JsonObject root = (JsonObject) json;
            JsonObject questJson = BBEResponseHelper.getJsonObjectOrNull(root, index);
            if (questJson != null) {
                // A missing key makes getJsonObjectOrNull return null, so nothing is parsed and
                // the tracker keeps its previous quest.
                PlayerQuestInfo currentQuest = App.getInstance().gson.fromJson(questJson, PlayerQuestInfo.class);
                if (currentQuest.questStatus.equals("completed") || currentQuest.currentTaskProgress != null)
                    mQuestTracker.update(currentQuest);
            }
        } catch (Exception e) {
            Log.e("CasinoApp", "Failed to parse PlayerQuestInfo: " + e.getMessage());
        }
    }

    /**
     * Reads a DynamicTriggeredSales set from the object under the given key. The key is "0" when
     * called from getDynamicSales and "5" when called from checkForQuestReward. A non-empty list
     * replaces the stored set and posts one DTSEvent for its first sale only. An empty list leaves
     * the stored set as it was, and so does a missing object.
     */
    private void parseDynamicTriggeredSalesData(JsonElement json, String index) {
        try {
            JsonObject root = (JsonObject) json;
            JsonObject dtsJson = BBEResponseHelper.getJsonObjectOrNull(root, index);
            if (dtsJson != null) {
                DynamicTriggeredSales dtssales = App.getInstance().gson.fromJson(dtsJson, DynamicTriggeredSales.class);
                if(dtssales != null && dtssales.dynamicSales.size() > 0){
                    App.getInstance().bbeClient.getAppDataManager().setDTSs(dtssales);
                    // Only index 0 is announced: with three sales, all three are stored but
                    // subscribers receive only the first.
                    DynamicTriggeredSale sale = dtssales.dynamicSales.get(0);
                    EventBus.getDefault().post(new DTSEvent(sale));
                }
            }
        } catch (Exception e) {
            Log.e("CasinoApp", "Failed to parse Dynamic Triggered Sales: " + e.getMessage());
        }
    }

    /**
     * Fire-and-forget fetch with no caller callback. Its result reaches the app only through the
     * data manager and the DTSEvent posted by parseDynamicTriggeredSalesData. The URL comes from
     * mBaseURL rather than URLS, and no device parameters are sent because both parameter slots
     * are null.
     */
    public void getDynamicSales() {

        String url = mBaseURL + "getdynamicsales/";
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, null, null,
                response -> {
                    // Success
                    parseDynamicTriggeredSalesData(response, "0");
                },
                error -> {
                    Log.e("error", "error: " + error);
                }
        );
        // Auth-error bounce and retries are switched off together here, the same pairing used by
        // the bootstrap and login calls.
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Tells the server that the player dismissed a sale, identified by its saleId, through URLS
     * rather than mBaseURL. The response is only logged, and the locally stored sale list is left
     * unchanged, so callers must drop the sale themselves if it should disappear.
     */
    public void dismissDynamicSale(DynamicTriggeredSale dts) {

        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        params.put("saleId", String.valueOf(dts.saleId));

        // POST calls put their parameters in the fourth constructor argument, GET calls in the
        // third. The same split holds throughout this class.
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, this.URLS.getAPI("dismissdynamicsale/"),
                null,
                params,
                response -> {
                    // Success
                    Log.d("CasinoApp", "Response: " + response);
                },
                error -> {
                    Log.e("error", "error: " + error);

                }
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Re-enqueues the given request object as it stands. Any retry counters or settings it already
     * carries are the caller's concern.
     */
    public void retryRequest(BBEJsonRequest request) {
        mVolleyHelper.addToRequestQueue(request);
    }

    public interface GenericCallback {
        void onComplete();
        void onError();
    }

    /**
     * Bootstrap call that fetches the endpoint table from mBaseURL. Its success handler replaces
     * URLS and persists it before checking isSetup(). onSuccess fires only when the table is set
     * up; otherwise onFailure receives a synthetic VolleyError. Transport errors pass straight to
     * onFailure.
     */
    public void getUrls(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = mBaseURL + "getmobileurls/";

        Log.d("CasinoApp", "BBEClient: get mobile urls from " + url);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params,null,
                response -> {
                    // Success
                    URLS = App.getInstance().gson.fromJson(response, BBEUrls.class);

                    App.getInstance().sharedPreferences.setBBEUrls(URLS);
                    if (URLS.isSetup()) {
                        onSuccess.onComplete();
                    } else {
                        // No HTTP error occurred here; the VolleyError is built so callers can
                        // treat an incomplete table the same way as a failed request.
                        onFailure.onErrorResponse(new VolleyError("Failed to get urls"));
                        Log.e("CasinoApp", "getUrls failure, app cannot continue");
                    }
                },
                error -> {

                    onFailure.onErrorResponse(error);
                }
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Re-selects the base in the same way as resetBaseURL, then delegates to getUrls. Use it when
     * the prod or dev preference may have changed since this client was built.
     */
    public void getDevUrls(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        if (App.getInstance().sharedPreferences.useProdURL() == false) {
            mBaseURL = DEFAULT_URL;
        } else {
            mBaseURL = DEFAULT_PROD_URL;
        }

        getUrls(onSuccess, onFailure);
    }

    /**
     * Loads the player's stored postal and birth details from mBaseURL into the public userAddress
     * field, then signals onSuccess. The response must carry an object under "0". If it does not,
     * foundAddress is null and the first has() call throws inside the listener.
     */
    public void getAddressForPurchase(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = mBaseURL + "getaddressforpurchase/";

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    // Success
                    JsonObject indexedObjs = response.getAsJsonObject();

                    JsonObject foundAddress = indexedObjs.getAsJsonObject("0");

                    // Each expected key that the server omits is added as an empty string before
                    // parsing. That way the resulting UserAddress fields hold "" for missing data
                    // instead of whatever default the model class has.
                    if (foundAddress.has("firstname") == false)
                        foundAddress.addProperty("firstname", "");
                    if (foundAddress.has("lastname") == false)
                        foundAddress.addProperty("lastname", "");
                    if (foundAddress.has("address1") == false)
                        foundAddress.addProperty("address1", "");
                    if (foundAddress.has("address2") == false)
                        foundAddress.addProperty("address2", "");
                    if (foundAddress.has("city") == false)
                        foundAddress.addProperty("city", "");
                    if (foundAddress.has("state") == false)
                        foundAddress.addProperty("state", "");
                    if (foundAddress.has("countryCode") == false)
                        foundAddress.addProperty("countryCode", "");
                    if (foundAddress.has("country") == false)
                        foundAddress.addProperty("country", "");
                    if (foundAddress.has("postCode") == false)
                        foundAddress.addProperty("postCode", "");
                    if (foundAddress.has("zip") == false)
                        foundAddress.addProperty("zip", "");
                    if (foundAddress.has("dob") == false)
                        foundAddress.addProperty("dob", "");
                    if (foundAddress.has("year") == false)
                        foundAddress.addProperty("year", "");
                    if (foundAddress.has("month") == false)
                        foundAddress.addProperty("month", "");
                    if (foundAddress.has("day") == false)
                        foundAddress.addProperty("day", "");
                    if (foundAddress.has("email") == false)
                        foundAddress.addProperty("email", "");

                    // Parsing happens after the padding, so every listed field is present in the
                    // JSON handed to Gson.
                    userAddress = App.getInstance().gson.fromJson(foundAddress, UserAddress.class);

                    if (userAddress.firstname.length() >= 0) {
                        onSuccess.onComplete();
                    } else {
                        onFailure.onErrorResponse(new VolleyError("Failed to get user address"));
                        Log.e("CasinoApp", "getAddressForPurchase failure, app cannot continue");
                    }
                },
                error -> {

                    onFailure.onErrorResponse(error);
                }
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Fetches the purchasable SKU map from mBaseURL, stores it as PurchaseSkus in the data
     * manager, and passes every SKU to checkForPurchases. Any exception while converting or
     * storing is forwarded to onFailure as a VolleyError carrying the exception message.
     */
    public void getSkus(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = mBaseURL + "getskus/";
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    // Success
                    JsonObject root = BBEResponseHelper.getDataPayload(response);
                    try {

                        // The anonymous TypeToken subclass keeps the generic type HashMap<String,
                        // String> at runtime, which Gson needs. A payload of two flat string
                        // entries yields a two-entry map, and a nested object as a value makes
                        // Gson throw into the catch below.
                        Type typeOfHashMap = new TypeToken<HashMap<String, String>>() { }.getType();
                        // convert the payload to a HashMap

                        HashMap<String, String> hashMap = App.getInstance().gson.fromJson(root, typeOfHashMap);
                        PurchaseSkus skus = new PurchaseSkus(hashMap);
                        mAppDataManager.updatePurchaseSkus(skus);
                        // The SKU list is read back from the data manager rather than from the
                        // local skus object, so it reflects exactly what updatePurchaseSkus
                        // stored.
                        String[] skusArr = mAppDataManager.getPurchaseSkus().getAllSkus().toArray(new String[0]);
                        checkForPurchases(skusArr);

                    } catch (Exception ex) {
                        onFailure.onErrorResponse(new VolleyError(ex.getMessage()));
                    }
                },
                error -> {
                    onFailure.onErrorResponse(error);
                }
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Passes the available SKUs to BBEPurchaseHelper.getInstance together with a listener. None of
     * the listener's three callbacks acts on what it receives, so only the side effects of
     * getInstance matter to this client.
     */
    private void checkForPurchases(String[] availableSkus) {


        // get an instance of the billing client
        BBEPurchaseHelper.getInstance(mCtx, availableSkus, new BBEPurchaseHelper.StoreInteractionListener() {
            @Override
            public void onReadyForPurchases(TreeMap<String, SkuDetails> skuDetails) {

            }
            @Override
            public void onPlayStoreConnectionIssue(String message) {

            }
            @Override
            public void onFailedToGetAvailablePurchases(String message) {

            }
        });
    }

    /**
     * Adds the installation UUID, device model, a fixed bundle number, the SDK level, the platform
     * name and the default organization and casino property. HashMap.put replaces existing keys,
     * so a caller value under any of these seven keys is overwritten if it was put before this
     * call. Maps passed in by callers are modified in place.
     */
    private void addDeviceParams(HashMap<String, String> params) {
        params.put("uid", App.getInstance().sharedPreferences.getInstallationUUID());
        params.put("device", Build.MODEL);
        // The bundle number is the literal 118 on every request; it is not read from the package.
        params.put("bundlever", String.valueOf(118));
        params.put("sysver", String.valueOf(Build.VERSION.SDK_INT));
        params.put("platform", getPlatform());
        // A new SharedPreferences wrapper is built for each lookup, so these two values are read
        // fresh on every call.
        params.put("gtp-app-id", new SharedPreferences(mCtx).getDefaultOrganization());
        params.put("gtp-property-id", new SharedPreferences(mCtx).getDefaultCasinoProperty());
    }

    /**
     * Email and password login. A response counts as a success when it has no "success" key or
     * that key is true. On success the handler records the user id and casino id, adds login_type
     * and email properties to the response, registers the sign-in event and passes on to
     * onAuthLogin. Otherwise the server's "error" text, or the geo-blocked string resource when
     * there is none, goes to onFailure.
     */
    public void login(String email, String password, Response.Listener<Authentication> onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);

        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("androidlogin/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {



                        // Success
                        JsonObject root = response.getAsJsonObject();
                        // A body without a "success" key is treated like success true; only an
                        // explicit false takes the error branch.
                        if (!root.has("success") || root.get("success").getAsBoolean()) {

                            // One catch covers the whole block. If key "2" or "4" is missing, the
                            // NullPointerException is swallowed and the logged-in flag set at the
                            // end of the block is never written.
                            try {
                                String userId =  ((JsonObject)response).get("2").toString();
                                App.getInstance().bbeClient.getAppDataManager().getUser().setUserId(userId);
                                // The casino id is stored, and tracking started, only when the "4"
                                // value is non-empty.
                                if (!((JsonObject)response).get("4").toString().isEmpty()){
                                    App.getInstance().sharedPreferences.setCasinoId(((JsonObject)response).get("4").toString());
                                    AppsFlyerHelper.getInstance().startTracking();
                                }
                                App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(true);
                            } catch (Exception e){

                            }

                            // login_type is added to the response itself so that onAuthLogin,
                            // which reads only the response, can put it into the analytics event.
                            try {
                                String loginType = "email";
                                response.getAsJsonObject().addProperty("login_type", loginType);
                            } catch (Exception e){
                            }

                            // When the server returns the email under "5", it is copied to an
                            // "email" property for the same reason.
                            if (root.has("5")) {
                                try {
                                    String email = ((JsonObject) response).get("5").getAsString();
                                    response.getAsJsonObject().addProperty("email", email);
                                } catch (Exception e) {
                                }
                            }

                            // Registered before onAuthLogin checks ResponseStatus, so this event
                            // is recorded even if onAuthLogin then reports a failure.
                            AnalyticsHelper.getInstance().registerEvent("analytics_sign_in_success");

                            onAuthLogin(response, onSuccess, onFailure);
                        } else {
                            // Failed, so read the error data payload; without one, geo blocked probably
                            String error = root.has("error") ? root.get("error").getAsString()
                                    : mCtx.getString(R.string.geo_blocked);

                            VolleyError fail = new VolleyError(error);
                            onFailure.onErrorResponse(fail);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        onFailure.onErrorResponse(error);
                    }
                }
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Guest login retried with stored credentials in params. Success is checked twice: first the
     * raw "success" key, then a parsed ResponseStatus. When the second check fails, the stored
     * credentials are cleared and loginGuestUser is called once with the same params map. That
     * call does not come back here, so this path does at most one fallback request.
     */
    public void reLoginGuestUser(HashMap<String, String> params, Response.Listener<Authentication> onSuccess, Response.ErrorListener onFailure) {
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("guestlogin/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        JsonObject root = response.getAsJsonObject();
                        if (!root.has("success") || root.get("success").getAsBoolean()) {
                            ResponseStatus responseStatus = new ResponseStatus();
                            try {
                                Gson gson = App.getInstance().gson;
                                // If parsing throws, the default-constructed ResponseStatus is
                                // kept and its own success value decides the branch below.
                                responseStatus = App.getInstance().gson.fromJson(response, ResponseStatus.class);
                            } catch (Exception e) {
                                // call failed, do nothing
                            }

                            if (responseStatus == null || responseStatus.success) {
                                // User type and logged-in flag are set before the id is read, so a
                                // missing "1" key throws after those two writes have already
                                // happened.
                                App.getInstance().bbeClient.getAppDataManager().getUser().setUserType(User.UserType.GUEST);
                                App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(true);
                                String accountId = ((JsonObject) response).get("1").getAsString();
                                App.getInstance().bbeClient.getAppDataManager().getUser().setUserId(accountId);
                                HashMap<String, Object> eventParams = new HashMap<>();
                                eventParams.put("login_type","guest");

                                // Key "4" must be present: get returns null for a missing key and
                                // getAsString would throw inside the listener.
                                if (!((JsonObject)response).get("4").getAsString().isEmpty()){
                                    App.getInstance().sharedPreferences.setCasinoId(((JsonObject)response).get("4").toString());
                                }

                                AppsFlyerHelper.getInstance().startTracking();
                                // The stored attribution data is marked as sent only when this
                                // request actually carried a non-empty telemetry value.
                                if (params.containsKey("telemetry") &&
                                        !params.get("telemetry").isEmpty()) {
                                    App.getInstance().sharedPreferences.markAsSentAppsFlyerDataContent();
                                }
                                onGuestLogin(response, onSuccess, onFailure);
                            } else {

                                // Server side error: wipe the old credentials and try again in one shot
                                App.getInstance().sharedPreferences.clearLoginCredentials();
                                // The params map already holds the device fields; loginGuestUser
                                // adds them again, which only overwrites the same keys with the
                                // same values.
                                loginGuestUser(params, onSuccess, onFailure);

                            }
                        } else {
                            // Failed, so read the error data payload; without one, geo blocked probably
                            String error = root.has("error") ? root.get("error").getAsString()
                                    : mCtx.getString(R.string.geo_blocked);

                            VolleyError fail = new VolleyError(error);
                            onFailure.onErrorResponse(fail);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        onFailure.onErrorResponse(error);
                    }
                }
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * First guest login. Only the raw "success" key is checked. On success the account id from key
     * "1" and the GUEST user type are recorded, tracking starts, and login_type "guest" is added
     * before handing over to onGuestLogin. Key "1" must be present, because the read is not
     * guarded.
     */
    public void loginGuestUser(HashMap<String, String> params, Response.Listener<Authentication> onSuccess, Response.ErrorListener onFailure) {

        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("guestlogin/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        JsonObject root = response.getAsJsonObject();
                        if (!root.has("success") || root.get("success").getAsBoolean()) {

                            App.getInstance().bbeClient.getAppDataManager().getUser().setUserType(User.UserType.GUEST);
                            String accountId = ((JsonObject) response).get("1").getAsString();
                            App.getInstance().bbeClient.getAppDataManager().getUser().setUserId(accountId);

                            HashMap<String, Object> eventParams = new HashMap<>();
                            eventParams.put("login_type", "guest");

                            AppsFlyerHelper.getInstance().startTracking();
                            // Same rule as in reLoginGuestUser: attribution counts as sent only if
                            // a non-empty telemetry value went out with this request.
                            if (params.containsKey("telemetry") &&
                                    !params.get("telemetry").isEmpty()) {
                                App.getInstance().sharedPreferences.markAsSentAppsFlyerDataContent();
                            }
                            // The logged-in flag is written before onGuestLogin validates the
                            // session, so it is already true if that validation later fails.
                            App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(true);
                            try {
                                response.getAsJsonObject().addProperty("login_type", "guest");
                            } catch (Exception e){
                            }

                            onGuestLogin(response, onSuccess, onFailure);
                        } else {
                            // Failed, so read the error data payload; without one, geo blocked probably
                            String error = root.has("error") ? root.get("error").getAsString()
                                    : mCtx.getString(R.string.geo_blocked);

                            VolleyError fail = new VolleyError(error);
                            onFailure.onErrorResponse(fail);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        onFailure.onErrorResponse(error);
                    }
                }
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Restores a session from stored tokens. The parameter map is built by hand rather than
     * through addDeviceParams, so platform and the two organization and property ids are not sent.
     * A null authentication or restart token is left out rather than sent as empty. This is the
     * only login-type call that enables the auth-error bounce.
     */
    public void restartSession(String authentication, String restartToken, Response.Listener<Authentication> onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getInstance().sharedPreferences.getInstallationUUID());
        params.put("device", Build.MODEL);
        params.put("bundlever", String.valueOf(118));
        params.put("sysver", String.valueOf(Build.VERSION.SDK_INT));
        if (authentication != null)
            params.put("Authentication", authentication);
        if (restartToken != null)
            params.put("restarttoken", restartToken);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("restartsession/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        String userId =  ((JsonObject)response).get("2").getAsString();
                        // An empty "2" value leaves the stored user id unchanged. A non-empty one
                        // is written through toString() of the JSON element.
                        if (!userId.isEmpty()) {
                            App.getInstance().sharedPreferences.setUserId(((JsonObject) response).get("2").toString());
                        }

                        if (!((JsonObject)response).get("6").getAsString().isEmpty()){
                            App.getInstance().sharedPreferences.setCasinoId(((JsonObject)response).get("4").toString());
                        }

                        AppsFlyerHelper.getInstance().startTracking();

                        // Shares the token-storing and analytics tail with email and Facebook
                        // login, so success depends on onAuthLogin's ResponseStatus check.
                        onAuthLogin(response, onSuccess, onFailure);

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        onFailure.onErrorResponse(error);
                    }
                }
        );

        // Bounce is on here, while every other login call in this class turns it off.
        jsObjectRequest.enableBounceOnAuthError(true);
        jsObjectRequest.setRetriesLeft(0);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Finishes a guest login. A response without a readable "success" key counts as successful,
     * but an empty session id still fails. When the tutorial feature flag is off and the tutorial
     * is not marked done locally, the server is told it is complete, with callbacks that do
     * nothing. The session id becomes both the access and refresh token, and the caller hears of
     * success only after initApp succeeds.
     */
    private void onGuestLogin(JsonElement response, Response.Listener<Authentication> onSuccess, Response.ErrorListener onFailure) {
        Log.d("CasinoApp", "guest login success");

        GuestLoginAuthStatus authStatus = App.getInstance().gson.fromJson(response, GuestLoginAuthStatus.class);

        boolean success = true;
        if (response != null) {
            try {
                JsonObject root = (JsonObject) response;
                // Read in its own try so that a missing or non-boolean "success" key leaves the
                // default true.
                success = root.get("success").getAsBoolean();
            } catch (Exception e) {
                // success element missing, do nothing
            }
        }

        // A null status, an explicit false, or an empty session id each end here, and nothing is
        // stored.
        if (authStatus == null || success == false || authStatus.sessionID.isEmpty()) {
            onFailure.onErrorResponse(new VolleyError("Unable to log in guest user"));
            return;
        }

        if (FeatureMatrix.getInstance().featureEnabled("game_coinstore_ftue_enabled") == false) {
            if (App.getInstance().sharedPreferences.getPrefTutorialComplete() == false) {
                // Fire-and-forget: this call does not wait for the tutorial request, and both of
                // its callbacks are empty.
                App.getInstance().bbeClient.ftueComplete(new BBEGenericCallback() {
                    @Override
                    public void onComplete() {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }
        }

        // convert auth status to Authentication
        Authentication authentication = new Authentication();
        // Guest sessions have a single id, so the same value fills both token fields of the
        // Authentication handed to the caller.
        authentication.accessToken = authStatus.sessionID;
        authentication.refreshToken = authStatus.sessionID;

        App.getInstance().sharedPreferences.setUserAccessToken(authStatus.sessionID);
        App.getInstance().sharedPreferences.setUserId(authStatus.playerID);

        HashMap<String,Object> login_event = new HashMap<>();
        if (response.getAsJsonObject().has("login_type")) {
            String type = response.getAsJsonObject().get("login_type").getAsString();
            // Normalizes an empty login type, or one containing "unknown" in any case, to "guest";
            // for example "Unknown_User" becomes "guest".
            if (type.isEmpty() || type.toLowerCase().contains("unknown")) {
                type = "guest";
            }
            login_event.put("login_type",type);
        }

        if (response.getAsJsonObject().has("email")) {
            String email = response.getAsJsonObject().get("email").getAsString();
            login_event.put("email",email);
        }

        // Shadowing the outer response name, this listener receives the parsed InitApp. An initApp
        // failure goes to onFailure even though tokens and the user id are already saved.
        initApp(new Response.Listener<InitApp>() {
            @Override
            public void onResponse(InitApp response) {
                if (login_event.size() > 0) {
                    AnalyticsHelper.getInstance().registerEventWithParameters("analytics_user_logged_in", login_event);
                }
                onSuccess.onResponse(authentication);
            }
        }, onFailure);
    }

    /**
     * Finishes email, Facebook and session-restart logins. A parsed ResponseStatus with success
     * false stops the flow with its error message. Otherwise an Authentication is parsed from the
     * same response, its access and refresh tokens are persisted, the login analytics event is
     * sent, and onSuccess receives the Authentication. Unlike onGuestLogin, it does not call
     * initApp.
     */
    private void onAuthLogin(JsonElement response, Response.Listener<Authentication> onSuccess, Response.ErrorListener onFailure) {
        Log.d("CasinoApp", "login success");

        Gson gson = App.getInstance().gson;
        ResponseStatus status = gson.fromJson(response, ResponseStatus.class);
        if (status != null && !status.success) {
            onFailure.onErrorResponse(new VolleyError(status.errorMessage));
            return;
        }

        HashMap<String, Object> login_event = new HashMap<>();
        if (response.getAsJsonObject().has("login_type")) {
            String type = response.getAsJsonObject().get("login_type").getAsString();
            login_event.put("login_type",type);
        } else {
            login_event.put("login_type","email");
        }

        if (response.getAsJsonObject().has("email")) {
            String email = response.getAsJsonObject().get("email").getAsString();
            login_event.put("email",email);
        }

        Authentication authentication = gson.fromJson(response, Authentication.class);

        App.getInstance().sharedPreferences.setUserAccessToken(authentication.accessToken);
        App.getInstance().sharedPreferences.setUserRefreshToken(authentication.refreshToken);

        // Analytics failures are swallowed here so that they can never stop onSuccess.
        try {

            if (login_event.size() > 0) {
                AnalyticsHelper.getInstance().registerEventWithParameters("analytics_user_logged_in", login_event);
            }
        } catch (Exception e){

        }

        onSuccess.onResponse(authentication);
    }

    /**
     * Older registration endpoint. No retry count is set, so the request keeps the retry behaviour
     * it was built with. The "platform" value is put again by addDeviceParams with the same value.
     */
    @Deprecated
    public void registerNewUser(String firstName, String lastName, String username, String email, String password, String dob, Response.Listener<RegisteredUser> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("firstname", firstName);
        params.put("lastname", lastName);
        params.put("username", username);
        params.put("email", email);
        params.put("password", password);
        params.put("dob", dob);
        params.put("platform", getPlatform());
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("register/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        RegisteredUser user = App.getInstance().gson.fromJson(response, RegisteredUser.class);
                        onSuccess.onResponse(user);
                    }
                },
                onFailure
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Email sign-up through createuser2. The opt-in is normalized so that only the exact strings
     * "yes" and "no" pass through, and anything else, such as "Yes", is sent as empty. The value
     * named pushOptIn goes out under "aff_id". Telemetry is sent as a JSON object string, or as ""
     * when null or empty.
     */
    public void registerNewUserFromEmail(String firstname,
                                         String lastname,
                                         String email,
                                         String password,
                                         String userStatus,
                                         String emailOptIn,
                                         String pushOptIn,
                                         Map<String, String> telemetry,
                                         Response.Listener<StatusResponse> onSuccess,
                                         Response.ErrorListener onFailure) {

        String finalOptIn = "";
        // emailOptIn must be non-null, since contentEquals is called on it.
        if (emailOptIn.contentEquals("yes")) {
            finalOptIn = "yes";
        } else if (emailOptIn.contentEquals("no")) {
            finalOptIn = "no";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("firstname", firstname);
        params.put("lastname", lastname);
        params.put("email", email);
        params.put("emailOptIn", finalOptIn);
        params.put("password", password);
        params.put("userStatus", userStatus);
        params.put("platform", getPlatform());
        params.put("aff_id", pushOptIn);
        params.put("telemetry", telemetry != null && !telemetry.isEmpty() ?
                App.getInstance().gson.toJson(telemetry) : "");
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("createuser2/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        StatusResponse statusResponse = App.getInstance().gson.fromJson(response, StatusResponse.class);
                        // Only the registration analytics event depends on statusResponse.success;
                        // the user, push and login steps below run whatever that flag holds.
                        if (statusResponse.success) {
                            reportRegistrationCompletedEvent(firstname, lastname, email, "", "email");
                        }
                        User appDataUser = App.getInstance().bbeClient.getAppDataManager().getUser();
                        appDataUser.setUserEmail(email);
                        String uid = "";
                            JsonObject root = response.getAsJsonObject();
                            try {
                                // player_id must be a JSON number or a numeric string. Otherwise
                                // uid stays "" and the raw response is reported through
                                // Analytics.trackEvent.
                                uid = String.valueOf(root.get("player_id").getAsLong());
                           } catch (Exception e) {
                               // Unable to get element with key player_id
                               HashMap<String, String> handledException = new HashMap<>();
                               handledException.put("Error", "Unable to get element player_id from json: " + root.toString());
                               Analytics.trackEvent("BBEClient", handledException);
                           }
                        appDataUser.setUserId(uid);
                        appDataUser.setUserType(User.UserType.REGISTERED);
                        // Needs a current activity; a null one makes this line throw, and then
                        // onSuccess is never reached.
                        App.getInstance().getCurrentActivity().getPushConnector().setExternalId(appDataUser.getUserId());
                        App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(true);
                        AppsFlyerHelper.getInstance().startTracking();
                        if (telemetry != null && !telemetry.isEmpty()) {
                            App.getInstance().sharedPreferences.markAsSentAppsFlyerDataContent();
                        }
                        AnalyticsHelper.getInstance().registerEvent("analytics_signup_create_account_sucess");
                        onSuccess.onResponse(statusResponse);
                    }
                },
                onFailure
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Loyalty-card sign-up through the same createuser2 endpoint, identified by card number and
     * PIN. Missing telemetry is sent as "organic" rather than the "" used by the email path. The
     * handler sets only the logged-in flag and tracking; the in-memory User is not touched, and
     * success is not checked before these steps.
     */
    public void registerNewUserFromLoyalty(String cardNumber,
                                           String pin,
                                           String email,
                                           String password,
                                           String userStatus,
                                           String pushOptIn,
                                           Map<String, String> telemetry,
                                           Response.Listener<StatusResponse> onSuccess,
                                           Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        params.put("cardnum", cardNumber);
        params.put("pin", pin);
        params.put("email", email);
        params.put("password", password);
        params.put("userStatus", userStatus);
        params.put("platform", getPlatform());
        params.put("aff_id", pushOptIn);
        params.put("telemetry", telemetry != null && !telemetry.isEmpty() ?
                App.getInstance().gson.toJson(telemetry) : "organic");
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("createuser2/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        StatusResponse statusResponse = App.getInstance().gson.fromJson(response, StatusResponse.class);

                        App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(true);
                        AppsFlyerHelper.getInstance().startTracking();
                        if (telemetry != null && !telemetry.isEmpty()) {
                            App.getInstance().sharedPreferences.markAsSentAppsFlyerDataContent();
                        }

                        AnalyticsHelper.getInstance().registerEvent("analytics_signup_create_account_sucess");
                        onSuccess.onResponse(statusResponse);
                    }
                },
                onFailure
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Posts a user-entered id to createuser1 and passes the parsed StatusResponse back without
     * further checks. Bounce and retry settings are left at the request defaults.
     */
    public void registerUserID(String userInputID, Response.Listener<StatusResponse> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", userInputID);
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("createuser1/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        StatusResponse statusResponse = App.getInstance().gson.fromJson(response, StatusResponse.class);
                        onSuccess.onResponse(statusResponse);
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Sends the address and birth details for a KYC check and hands the raw response to the
     * caller, which must interpret it.
     */
    public void kycAddress(String firstname,
                           String lastname,
                           String dob,
                           String address1,
                           String address2,
                           String city,
                           String state,
                           String country,
                           String zip,
                           Response.Listener<JsonElement> onSuccess,
                           Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("firstname", firstname);
        params.put("lastname", lastname);
        params.put("dob", dob);
        params.put("address1", address1);
        params.put("address2", address2);
        params.put("city", city);
        params.put("state", state);
        params.put("country", country);
        params.put("zip", zip);
        params.put("platform", getPlatform());
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("kyccheck/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        onSuccess.onResponse(response);
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Convenience overload: an empty email is left out of the request, and an empty signup value
     * normalizes to an empty opt-in.
     */
    public void linkLoyaltyCard(String rcnum, String pin, Response.Listener<ResponseStatus> onSuccess, Response.ErrorListener onFailure) {
        linkLoyaltyCard(rcnum, pin, "", "", onSuccess, onFailure);
    }


    /**
     * Map-based variant: the caller chooses all card fields. The map is filled with device fields
     * in place. The status is read from the data payload, and only a successful status marks the
     * rewards card as linked in settings.
     */
    public void linkLoyaltyCard(HashMap<String, String> params, Response.Listener<ResponseStatus> onSuccess, Response.ErrorListener onFailure) {
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("linkloyaltycard/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        JsonObject rootObject = BBEResponseHelper.getDataPayload(response);
                        // Success
                        ResponseStatus status = App.getInstance().gson.fromJson(rootObject, ResponseStatus.class);
                        // A failed status becomes a VolleyError carrying the server's message, so
                        // callers see both kinds of failure through onFailure.
                        if (status.success) {
                            App.getInstance().bbeClient.getAppDataManager().getSettings().setLinkedRewardsCard();
                            onSuccess.onResponse(status);
                        } else {
                            onFailure.onErrorResponse(new VolleyError(status.errorMessage));
                        }
                    }
                },
                onFailure
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }


    /**
     * Opt-in normalization matches registerNewUserFromEmail: only exact "yes" or "no" is kept. The
     * email is added only when it is non-empty.
     */
    public void linkLoyaltyCard(String rcnum, String pin, String email, String signup, Response.Listener<ResponseStatus> onSuccess, Response.ErrorListener onFailure) {
        String finalOptIn = "";
        if (signup.contentEquals("yes")) {
            finalOptIn = "yes";
        } else if (signup.contentEquals("no")) {
            finalOptIn = "no";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("cardnum", rcnum);
        params.put("pin", pin);
        params.put("emailOptIn", finalOptIn);
        if (email.length() > 0)
            params.put("email", email);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("linkloyaltycard/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        JsonObject rootObject = BBEResponseHelper.getDataPayload(response);
                        // Success
                        ResponseStatus status = App.getInstance().gson.fromJson(rootObject, ResponseStatus.class);
                        if (status.success) {
                            App.getInstance().bbeClient.getAppDataManager().getSettings().setLinkedRewardsCard();
                            onSuccess.onResponse(status);
                        } else {
                            onFailure.onErrorResponse(new VolleyError(status.errorMessage));
                        }
                    }
                },
                onFailure
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Converts a guest account into an email account. The opt-in follows the same exact "yes"/"no"
     * rule. A successful payload status records a registration event with only the email, and the
     * server's error message is forwarded otherwise.
     */
    public void guestUserConversion(String email, String password, String signup, Response.Listener<ResponseStatus> onSuccess, Response.ErrorListener onFailure) {

        String finalOptIn = "";
        if (signup.contentEquals("yes")) {
            finalOptIn = "yes";
        } else if (signup.contentEquals("no")) {
            finalOptIn = "no";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("emailOptIn", finalOptIn);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("guestuserconversion/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        JsonObject rootObject = BBEResponseHelper.getDataPayload(response);
                        // Success
                        ResponseStatus status = App.getInstance().gson.fromJson(rootObject, ResponseStatus.class);
                        if (status.success) {
                            reportRegistrationCompletedEvent("", "", email, "", "email");
                            onSuccess.onResponse(status);
                        } else {
                            onFailure.onErrorResponse(new VolleyError(status.errorMessage));
                        }
                    }
                },
                onFailure
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Records acceptance of any non-empty terms versions; an empty string leaves that key out. The
     * caller gets no callback. Any successful HTTP response resets the local terms flag without
     * inspecting the body, and errors are only logged.
     */
    public void acceptTerms(String propertyVersion, String appVersion, String loyaltyVersion) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        if (propertyVersion.length() > 0)
            params.put("property", propertyVersion);
        if (appVersion.length() > 0)
            params.put("app", appVersion);
        if (loyaltyVersion.length() > 0)
            params.put("loyalty", loyaltyVersion);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("acceptterms/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        // Reset the terms flag
                        App.getInstance().bbeClient.getAppDataManager().getUser().getUserTOS().reset();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("CasinoApp", "BBEClient: " + error.toString());

                    }
                }
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Main post-login load. The whole response is parsed as InitApp, and nearly every field is
     * copied into the data manager. It also reads the player id from the progress block, updates
     * videos and quest state, starts tracking, and notifies the caller. After the caller returns,
     * it posts the sidebar notification event and may fetch SKUs.
     */
    public void initApp(Response.Listener<InitApp> onSuccess, Response.ErrorListener onFailure) {
        Log.d("CasinoApp", "BBEClient: calling initApp");
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("initapp/");
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    // Success
                    Log.d("CasinoApp", "initApp success");

                    // User state is applied before the other fields so that anything triggered by
                    // the updates below sees the new balances.
                    parseUserState(response);
                    InitApp initApp = App.getInstance().gson.fromJson(response, InitApp.class);

                    // update the app data!
                    mAppDataManager.updateXP(initApp.xp);
                    mAppDataManager.updateHourlyBonus(initApp.hourlyBonus);
                    mAppDataManager.updateNews(initApp.news);
                    // A missing welcome news block leaves any stored welcome news in place instead
                    // of clearing it.
                    if (initApp.welcomeNews != null) {
                        mAppDataManager.updateWelcomeNews(initApp.welcomeNews);
                    }
                    mAppDataManager.updatedHasCompletedFTUE(initApp.completedTutorial);

                    mAppDataManager.setTutorialGameId(initApp.tutorialGameId);
                    mAppDataManager.updateSettings(initApp.settings);
                    mAppDataManager.updateOutOfCoinsPackages(initApp.outOfCoinsPackages);
                    mAppDataManager.updateLowBalanceThreshold(initApp.lowBalanceThreshold);
                    mAppDataManager.updateCoinSale(initApp.isCoinSale);
                    // Unlike getDynamicSales, this replaces the stored sales without posting a
                    // DTSEvent.
                    mAppDataManager.setDTSs(initApp.dynamicTriggeredSales);
                    mAppDataManager.setBoosts(initApp.boosts);
                    mAppDataManager.referAFriendLink = initApp.referAFriend;
                    mAppDataManager.setGeneralMessages(initApp.generalMessages);
                    mAppDataManager.setChallenges(initApp.challenges);

                    // only take the daily bonus from initApp if none is loaded yet
                    if (mAppDataManager.getDailyBonus() == null) {
                        mAppDataManager.updateDailyBonus(initApp.dailyBonus);
                    }

                    AppsFlyerHelper.getInstance().sendAppsFlyerDataContent();

                    try {
                        JsonObject dataPayload = BBEResponseHelper.getDataPayload(response);
                        JsonObject progressEvent = BBEResponseHelper.getJsonObjectOrNull(dataPayload,"pq");
                        // A payload without a "pq" object makes progressEvent null; the resulting
                        // exception is only logged, and the user id set earlier is kept.
                        if(progressEvent.has("player_progress")){
                            JsonObject progressInfo = progressEvent.get("player_progress").getAsJsonObject();
                            String playerId = progressInfo.get("player_id").getAsString();
                            mAppDataManager.getUser().setUserId(playerId);
                        }
                    } catch (Exception ex) {
                        Log.e("CasinoApp", "BBEClient: error "  + ex.toString());
                    }

                    if (initApp.inventory != null) {
                        mAppDataManager.setVideosAvailable(initApp.inventory.video);
                    }
                    try {
                        // A missing quest throws inside the tracker and is ignored, so the
                        // previous quest state remains.
                        mQuestTracker.update(initApp.currentQuest);
                    } catch (NullPointerException e) {
                        // no quest info
                    }

                    AppsFlyerHelper.getInstance().startTracking();
                    // The caller runs before the sidebar event and the SKU fetch, so anything it
                    // sets up is already in place when those happen.
                    onSuccess.onResponse(initApp);

                    EventBus.getDefault().post(new SideBarButtonEvent(SideBarButtonEvent.SideBarButtonEventType.SHOW_MSG_NOTIFICATION));

                    // The SKU fetch only logs its outcome, so a failure here never reaches the
                    // initApp caller.
                    if (App.getInstance().bbeClient.getAppDataManager().canRequestSKUs()) {
                        getSkus(new BBEGenericCallback() {
                            @Override
                            public void onComplete() {
                                Log.d("CasinoApp", "login getSkus success");
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("CasinoApp", "login getSkus failed");
                            }
                        });
                    }

                },
                error -> {
                    Log.e("CasinoApp", "initApp error: " + error);

                    onFailure.onErrorResponse(error);
                }
        );
        // The only call in this class given one retry. The auth-error bounce is left at the
        // request default.
        jsObjectRequest.setRetriesLeft(1);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Marks the tutorial as done on the server. Completion is reported to the three analytics
     * helpers only after the server accepts it, and then onSuccess fires.
     */
    public void ftueComplete(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("tutorialcomplete/");

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, url, null, params,

                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        AppsFlyerHelper.getInstance().ReportTutorialComplete();
                        FacebookHelper.getInstance().ReportTutorialComplete();
                        AnalyticsHelper.getInstance().registerEvent("analytics_complete_tutorial");
                        onSuccess.onComplete();
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Reads the favourites payload under "0", stores it in the data manager, and returns the same
     * object, so the cache and the caller share one instance.
     */
    public void getFavouriteGames(Response.Listener<Favourites> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("getfavgames/");

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        JsonObject root = response.getAsJsonObject();
                        JsonElement favouritesData = root.get("0"); // Actual payload
                        Favourites favourites = App.getInstance().gson.fromJson(favouritesData, Favourites.class);

                        mAppDataManager.updateFavourites(favourites);

                        onSuccess.onResponse(favourites);
                    }
                },
                onFailure
        );

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Parses game rooms from "0" and only returns them; unlike favourites, they are not cached in
     * the data manager.
     */
    public void getGameRooms(Response.Listener<GameRooms> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("getgamerooms/");

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        parseUserState(response);

                        JsonObject root = response.getAsJsonObject();
                        JsonElement gameRoomsData = root.get("0"); // Actual payload
                        GameRooms gameRooms = App.getInstance().gson.fromJson(gameRoomsData, GameRooms.class);

                        onSuccess.onResponse(gameRooms);
                    }
                },
                onFailure
        );

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Loads one game, with its id appended to the path. Quest progress is read from key "4" first.
     * Game data comes from "0", and an analytics event is built from the game and player level. If
     * analytics fails, the error is reported and onSuccess still fires. If parsing fails, the
     * current game is cleared and a toast is shown, and neither callback fires.
     */
    public void getGameInit(String gameId, Response.Listener<GameInit> onSuccess, Response.ErrorListener onFailure) {
        String url = URLS.getAPI("initgame/" + gameId);
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    // Success
                    parseQuestProgress(response, "4");

                    try {
                        JsonObject root = response.getAsJsonObject();
                        JsonElement gameInitData = root.get("0"); // Actual payload
                        GameInit gameInit = App.getInstance().gson.fromJson(gameInitData, GameInit.class);
                        try {
                            HashMap<String, Object> eventParams = new HashMap<>();
                            eventParams.put("game_id",String.valueOf(gameId));
                            if (App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay() != null) {
                                eventParams.put("game_provider", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().provider);
                                eventParams.put("unlock_level", App.getInstance().bbeClient.getAppDataManager().getCurrentGameInPlay().unlockLevel);
                            }
                            // Case-insensitive check: a gameType of "Featured" yields 1. A null
                            // gameType throws into the inner catch, which skips the event but not
                            // onSuccess.
                            eventParams.put("is_featured", gameInit.gameType.toLowerCase().equals("featured") ? 1 : 0);
                            if (App.getInstance().bbeClient.getAppDataManager().getUserState() != null) {
                                eventParams.put("curr_level", App.getInstance().bbeClient.getAppDataManager().getUserState().level);
                            }
                            AnalyticsHelper.getInstance().registerEventWithParameters("analytics_game_init", eventParams);
                        } catch (Exception e) {
                            HashMap<String, String> handledException = new HashMap<>();
                            handledException.put("Error", "Exception" + e.toString());
                            Analytics.trackEvent("BBEClient", handledException);
                        }
                        onSuccess.onResponse(gameInit);
                    } catch (Exception e) {
                        Log.d("CasinoApp", "BBEClient: unable to parse GameInit data: " + e.toString());
                        // Clearing the game in play keeps later code from treating an unparseable
                        // game as running.
                        App.getInstance().bbeClient.getAppDataManager().setCurrentGameInPlay(null);
                        MessageHelpers.showToastMessage(mCtx.getResources().getString(R.string.error_game_unavailable));

                    }
                },
                error -> {
                    Log.e("error", "error: " + error);
                    onFailure.onErrorResponse(error);
                }
        );


        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Links a Facebook user id to the account. The stored token is included only when it is
     * present and non-empty. The raw response is passed back as an Object.
     */
    public void addFacebookLink(String fbUserId, Response.Listener<Object> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", fbUserId);
        if (App.getInstance().sharedPreferences.getFBToken() != null && !App.getInstance().sharedPreferences.getFBToken().isEmpty()) {
            params.put("token", App.getInstance().sharedPreferences.getFBToken());
        }
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("fblink/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        onSuccess.onResponse(response);
                    }
                },
                onFailure
        );

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Facebook login through fblogin. Success is decided by the optional "success" key, as in
     * email login. When key "1" is present, the user id, logged-in flag, casino id, login
     * analytics, tracking and a registration event are all recorded. Whether or not "1" is
     * present, login_type and any "5" email are added, and the flow passes on to onAuthLogin.
     */
    public void facebookLogin(HashMap<String, String> params, Response.Listener<Authentication> onSuccess, Response.ErrorListener onFailure) {
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("fblogin/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        JsonObject root = response.getAsJsonObject();
                        if (!root.has("success") || root.get("success").getAsBoolean()) {
                            if (root.has("1"))
                            {
                                String index = root.get("1").getAsString();
                                App.getInstance().bbeClient.getAppDataManager().getUser().setUserId(index);
                                App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(true);

                                // Inside the "1" block key "4" is read without a guard, so a
                                // response with "1" but no "4" throws in the listener.
                                if (!((JsonObject)response).get("4").getAsString().isEmpty()){
                                    App.getInstance().sharedPreferences.setCasinoId(((JsonObject)response).get("4").toString());
                                }

                                HashMap<String, Object> eventParams = new HashMap<>();
                                eventParams.put("login_type","facebook");

                                AnalyticsHelper.getInstance().registerEventWithParameters("analytics_user_logged_in", eventParams);
                                AppsFlyerHelper.getInstance().startTracking();
                                // The Facebook id for the registration event comes from the
                                // caller's params under "userID", not from the response.
                                reportRegistrationCompletedEvent("","","", params.get("userID"),"facebook");
                                if (params.containsKey("telemetry") &&
                                        !params.get("telemetry").isEmpty()) {
                                    App.getInstance().sharedPreferences.markAsSentAppsFlyerDataContent();
                                }
                            }

                            try {
                                String loginType = "facebook";
                                response.getAsJsonObject().addProperty("login_type", loginType);
                            } catch (Exception e){
                            }

                            if (root.has("5")) {
                                try {
                                    String email = ((JsonObject) response).get("5").getAsString();
                                    response.getAsJsonObject().addProperty("email", email);
                                } catch (Exception e) {
                                }
                            }

                            onAuthLogin(response, onSuccess, onFailure);
                        } else {
                            // Failed, so read the error data payload; without one, geo blocked probably
                            String error = root.has("error") ? root.get("error").getAsString()
                                    : mCtx.getString(R.string.geo_blocked);

                            VolleyError fail = new VolleyError(error);
                            onFailure.onErrorResponse(fail);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        onFailure.onErrorResponse(error);
                    }
                }
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        jsObjectRequest.setRetriesLeft(0);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Fetches the coin-store packages from the data payload after applying user state. The queue
     * timeout is raised before the request and restored to the default in the success handler. A
     * failed request goes straight to onFailure, so the raised timeout stays in force for later
     * requests.
     */
    public void getCurrencyPackages(final Response.Listener<CurrencyPackages> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("getcurrpkgs/");
        this.mVolleyHelper.setNewTimeOut(30000);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        parseUserState(response);

                        JsonObject root = BBEResponseHelper.getDataPayload(response);
                        CurrencyPackages currencyPackages = App.getInstance().gson.fromJson(root, CurrencyPackages.class);

                        mVolleyHelper.setDefaultRetryPolicy();
                        onSuccess.onResponse(currencyPackages);
                    }
                },
                onFailure
        );

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }


    /*
     * DATA MANAGER FUNCTIONS
     */
    public void getNews(Response.Listener<ArrayList<News>> onSuccess) {
        // Served from the in-memory cache without a request. When no news is cached, the listener
        // is never called, so callers must not wait on it.
        ArrayList<News> news = mAppDataManager.getNews();
        if (news != null) {
            onSuccess.onResponse(news);
        }
    }

    /**
     * Same cache-only rule as getNews: no hourly bonus means no callback.
     */
    public void getHourlyBonus(Response.Listener<HourlyBonus> onSuccess) {
        HourlyBonus hb = mAppDataManager.getHourlyBonus();
        if (hb != null) {
            onSuccess.onResponse(hb);
        }
    }

    /**
     * Unlike getNews, always calls back, passing null when no daily bonus is cached.
     */
    public void getDailyBonus(Response.Listener<DailyBonus> onSuccess) {
        DailyBonus database = mAppDataManager.getDailyBonus();
        if (database == null) {
            onSuccess.onResponse(null);
        } else {
            onSuccess.onResponse(database);
        }
    }

    /**
     * Asks whether a daily bonus is available. The JSON under "0" is serialized and searched for
     * the text "true", so a "0" holding {"ready":true} yields true, and anything without that text
     * yields false. The response must contain "0", otherwise get returns null and toString throws.
     */
    public void checkDailyBonus(BBEGenericCallbackWithResult<Boolean> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("checkdailybonus/"), params, null,
                response -> {
                    if (response != null && ((JsonObject) response).get("0").toString().contains("true")) {
                        onSuccess.onResult(true);
                    } else {
                        onSuccess.onResult(false);
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Fetches the daily bonus from "0"."db". The text check on "0" avoids reaching into a payload
     * that has no "db". A bonus without spin items, a missing "db", or a parse exception, which is
     * also reported through Analytics, go to onSuccess.onError. Only transport errors reach
     * onFailure.
     */
    public void getDailyBonusFromServer(BBEGenericCallbackWithResult<DailyBonus> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getdailybonus/"), params, null,
                response -> {
                    // Success
                    if (response != null && ((JsonObject) response).get("0").toString().contains("db")) {
                        try {
                            JsonObject db = ((JsonObject) response).getAsJsonObject("0").getAsJsonObject("db");
                            DailyBonus database = App.getInstance().gson.fromJson(db, DailyBonus.class);
                            if (database.spinItems != null) {
                                onSuccess.onResult(database);
                            } else {
                                onSuccess.onError();
                            }
                        } catch (Exception ex) {
                            HashMap<String, String> handledException = new HashMap<>();
                            handledException.put("Error", "BBEClient: getDailyBonusFromServer" + ex.toString());
                            Analytics.trackEvent("BBEClient", handledException);
                            onSuccess.onError();
                        }
                    } else {
                        onSuccess.onError();
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Claims the hourly bonus. User state from the response is applied first, then the new bonus
     * is stored before onSuccess. An absent data payload goes to onFailure with a synthetic error.
     */
    public void applyHourlyBonus(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("hourlybonus/"), params, null,
                response -> {
                    parseUserState(response);
                    // Success

                    JsonObject root =  BBEResponseHelper.getDataPayload(response);
                    if (root == null) {
                        onFailure.onErrorResponse(new VolleyError("Daily Bonus not ready"));
                    } else {
                        HourlyBonus hourlyBonus = App.getInstance().gson.fromJson(root, HourlyBonus.class);
                        mAppDataManager.updateHourlyBonus(hourlyBonus);
                        onSuccess.onComplete();
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Applies a level-up. User state is applied first, and the LevelUp from the data payload is
     * returned without being cached. A missing payload is reported as an error.
     */
    public void applyLevelUp(Response.Listener<LevelUp> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("levelup/"), params, null,
                response -> {
                    parseUserState(response);
                    // Success

                    JsonObject root =  BBEResponseHelper.getDataPayload(response);
                    if (root == null) {
                        onFailure.onErrorResponse(new VolleyError("levelUp not ready"));
                    } else {
                        LevelUp levelUp = App.getInstance().gson.fromJson(root, LevelUp.class);
                        onSuccess.onResponse(levelUp);
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Refreshes quest info. A missing data payload fails the call; otherwise quest progress is
     * read from the raw response's key "0". The tracker changes only under parseQuestProgress's
     * status and progress rule, but onSuccess fires either way.
     */
    public void updateQuestInfo(BBEGenericCallback onSuccess, Response.ErrorListener onError) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getplayerquestinfo/"), params, null,
                response -> {
                    parseUserState(response);

                    JsonObject root = BBEResponseHelper.getDataPayload(response);
                    if (root == null) {
                        onError.onErrorResponse(new VolleyError("Failed to parse payload"));
                        return;
                    }
                    parseQuestProgress(response, "0");
                    onSuccess.onComplete();
                },
                onError
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Polls quest progress. Quest data under "0" and sale data under "5" are both parsed from the
     * same response, and onSuccess always fires, whether or not either block was present.
     */
    public void checkForQuestReward(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("checkplayerquestprogress/"), params, null,
                response -> {
                    parseUserState(response);

                    // parse the response
                    parseQuestProgress(response, "0");
                    parseDynamicTriggeredSalesData(response, "5");
                    onSuccess.onComplete();
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Checks inventory. The data payload is parsed into CheckInventory, and its available video
     * count is stored in the data manager before the caller gets the result.
     */
    public void getInventory(Response.Listener<CheckInventory> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("checkinventory/"), params, null,
                response -> {
                    parseUserState(response);

                    // parse the response
                    JsonObject root =  BBEResponseHelper.getDataPayload(response);
                    if (root == null) {
                        onFailure.onErrorResponse(new VolleyError("Failed to parse payload"));
                        return;
                    }
                    CheckInventory inventory = App.getInstance().gson.fromJson(root, CheckInventory.class);

                    // video availability
                    mAppDataManager.setVideosAvailable(inventory.availableVideos);

                    onSuccess.onResponse(inventory);
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Starts a watch-to-earn video. When either the reward provider or the top-level provider is
     * blank, both are set from the url. A url containing "vimeo" in any case gives "vimeo"; any
     * other url gives "youtube". A null reward or url throws into the catch and is reported as a
     * parse failure.
     */
    public void startWatchAndLearn(Response.Listener<WatchAndLearnVideo> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("watchandearnstart/"), params, null,
                response -> {
                    parseUserState(response);

                    // parse the response
                    JsonObject root =  BBEResponseHelper.getDataPayload(response);
                    if (root == null) {
                        onFailure.onErrorResponse(new VolleyError("Failed to parse payload"));
                        return;
                    }
                    try {
                        WatchAndLearnVideo inventory = App.getInstance().gson.fromJson(root, WatchAndLearnVideo.class);

                        // derive a missing provider from the url
                        if ( inventory.reward.provider == null || inventory.reward.provider.isEmpty() ||
                                inventory.provider == null || inventory.provider.isEmpty()) {

                            if (inventory.url.toLowerCase().contains("vimeo")) {
                                inventory.reward.provider = "vimeo";
                                inventory.provider = "vimeo";
                            }
                            else
                            {
                                inventory.reward.provider = "youtube";
                                inventory.provider = "youtube";
                            }
                        }

                        // Stored so that completeWatchAndLearn can reuse this provider if the
                        // completion response lacks one.
                        mAppDataManager.updateWatchAndLearn(inventory);
                        onSuccess.onResponse(inventory);
                    } catch (Exception e) {
                        onFailure.onErrorResponse(new VolleyError("Failed to parse payload"));
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Completes the video. A blank provider in the response is replaced with the one stored by
     * startWatchAndLearn. startWatchAndLearn must have run first, since a null stored entry makes
     * the provider check throw.
     */
    public void completeWatchAndLearn(Response.Listener<WatchAndLearnVideo> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("watchandearncomplete/"), params, null,
                response -> {
                    // parse the response
                    parseUserState(response);
                    JsonObject root =  BBEResponseHelper.getDataPayload(response);
                    if (root == null) {
                        onFailure.onErrorResponse(new VolleyError("Failed to parse payload"));
                        return;
                    }
                    WatchAndLearnVideo inventory = App.getInstance().gson.fromJson(root, WatchAndLearnVideo.class);
                    WatchAndLearnVideo oldInventory = App.getInstance().bbeClient.getAppDataManager().getWatchAndLearn();

                    // verify provider value
                    if ((inventory.getProvider() == null || inventory.getProvider().isEmpty()) && oldInventory.getProvider() != null && !oldInventory.getProvider().isEmpty()) {
                        inventory.setProvider(oldInventory.getProvider());
                    }
                    mAppDataManager.updateWatchAndLearn(inventory);
                    onSuccess.onResponse(inventory);
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Reports a store purchase to the server. ptype comes from the cached PurchaseSkus, so getSkus
     * must have run first or getPurchaseSkus() is null. The sku, order id and token travel as one
     * JSON string under "data". Any successful HTTP response calls onComplete after user state is
     * applied; the body is not otherwise checked.
     */
    public void purchaseItem(Purchase purchase, BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        String ptype = App.getInstance().bbeClient.getAppDataManager().getPurchaseSkus().getSkuType(purchase.getSku());
        params.put("ptype", ptype);

        JSONObject dataBody = new JSONObject();
        BBEResponseHelper.safePutJson(dataBody, "sku", purchase.getSku());
        BBEResponseHelper.safePutJson(dataBody, "orderId", purchase.getOrderId());
        BBEResponseHelper.safePutJson(dataBody, "purchaseToken", purchase.getToken());
        params.put("data", dataBody.toString());

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("mobilepurchase/"), null, params,
                response -> {
                    // parse the response
                    parseUserState(response);
                    onSuccess.onComplete();
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Same as purchaseItem, to the same endpoint, with the sale's id added so the server can tie
     * the purchase to that dynamic sale.
     */
    public void purchaseDtsItem(Purchase purchase, DynamicTriggeredSale saleItem, BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        params.put("saleId", String.valueOf(saleItem.saleId));
        String ptype = App.getInstance().bbeClient.getAppDataManager().getPurchaseSkus().getSkuType(purchase.getSku());
        params.put("ptype", ptype);

        JSONObject dataBody = new JSONObject();
        BBEResponseHelper.safePutJson(dataBody, "sku", purchase.getSku());
        BBEResponseHelper.safePutJson(dataBody, "orderId", purchase.getOrderId());
        BBEResponseHelper.safePutJson(dataBody, "purchaseToken", purchase.getToken());
        params.put("data", dataBody.toString());

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("mobilepurchase/"), null, params,
                response -> {
                    // parse the response
                    parseUserState(response);
                    onSuccess.onComplete();

                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Buys a boost. The payload's ResponseStatus decides the outcome, with failures forwarded
     * using the server's message. The stored boost list is not refreshed here; refreshBoosts does
     * that.
     */
    public void purchaseBoostItem(String bid, BBEGenericCallbackWithResult<ResponseStatus> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        params.put("bid", bid);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("purchaseboost/"), null, params,
                response -> {
                    // parse the response
                    parseUserState(response);

                    JsonObject root = BBEResponseHelper.getDataPayload(response);
                    ResponseStatus status = App.getInstance().gson.fromJson(root, ResponseStatus.class);
                    if (status.success) {
                        onSuccess.onResult(status);
                    } else {
                        onFailure.onErrorResponse(new VolleyError(status.errorMessage));
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Flattens the boost map under "0" into a BoostItems list and replaces the stored boosts. A
     * response without "0" fires neither callback.
     */
    public void refreshBoosts(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getboosts/"), params, null,
                response -> {

                    // check index 0 for the boosts
                    JsonObject root = (JsonObject) response;
                    if (root.has("0")) {
                        JsonObject boosts = root.get("0").getAsJsonObject();
                        // parse all the boost items
                        BoostItems items = new BoostItems();
                        items.addAll(BBEResponseHelper.flattenMapToArray(BoostItem.class,boosts, App.getInstance().gson));
                        mAppDataManager.setBoosts(items);
                        onSuccess.onComplete();
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }


    /**
     * Fetches version info from URLS.VERSION_ANDROID_URL rather than an API path. A fresh Gson is
     * used, so adapters registered on App's instance do not apply. Every parsing outcome ends in
     * onComplete: a missing "versions" key or any exception stores an empty Versions. Only
     * transport errors reach onFailure.
     */
    public void getVersions(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.VERSION_ANDROID_URL;

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    try {
                        JsonObject root = (JsonObject) response;
                        if (root.has("versions")) {
                            JsonArray arr = root.get("versions").getAsJsonArray();
                            Versions version = new Gson().fromJson(arr, Versions.class);
                            setVersions(version);
                            onSuccess.onComplete();
                        } else {
                            setVersions(null);
                            onSuccess.onComplete();
                        }
                    } catch (Exception e) {
                        setVersions(null);
                        onSuccess.onComplete();
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }


    /**
     * Replaces null with a default Versions, so after getVersions the data manager never holds
     * null.
     */
    private void setVersions(Versions version)
    {
        if (version == null) {
            version = new Versions();
        }
        App.getInstance().bbeClient.getAppDataManager().setVersions(version);
    }

    /**
     * Requests a password reset email. The whole response is parsed as StatusResponse and passed
     * back unchecked.
     */
    public void forgotPassword(String email, Response.Listener<StatusResponse> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("forgotpassword/"), null, params,
                new Response.Listener<JsonElement>() {

                    @Override
                    public void onResponse(JsonElement response) {
                        // Success
                        StatusResponse status = App.getInstance().gson.fromJson(response, StatusResponse.class);
                        onSuccess.onResponse(status);
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Changes the password. The status comes from "0"; when that key is missing, onSuccess
     * receives null, so callers must check for null before reading it.
     */
    public void changePassword(String oldPass, String newPass, Response.Listener<StatusResponse> onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPass);
        params.put("newPassword", newPass);
        addDeviceParams(params);

        String url = URLS.getAPI("changeplayerpassword/");

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, url, null, params,
                response -> {
                    // Success
                    JsonObject root = (JsonObject) response;
                    if (root.has("0")) {
                        JsonObject changeStatus = root.getAsJsonObject("0");
                        StatusResponse status = App.getInstance().gson.fromJson(changeStatus, StatusResponse.class);
                        onSuccess.onResponse(status);
                    } else {
                        onSuccess.onResponse(null);
                    }
                },
                onFailure
        );

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    public void applyDBRespin(BBEGenericCallback onSpin, Response.ErrorListener onError) {
        throw new UnsupportedOperationException("Waiting on premium currency support");
    }


    /**
     * Parses the whole response as Rewards and caches its profile before returning it.
     */
    public void getRewards(Response.Listener<Rewards> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("initrewards/"), params, null,
                response -> {
                    parseUserState(response);

                    Rewards rewards = App.getInstance().gson.fromJson(response, Rewards.class);
                    mAppDataManager.updateReward(rewards.profile);
                    onSuccess.onResponse(rewards);
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);

    }

    /**
     * Fetches one reward by id, appended to the path, from the data payload after applying user
     * state.
     */
    public void getRewardDetail(String rid, Response.Listener<RewardDetail> onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("getrewarddetail/" + rid);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    // Success
                    parseUserState(response);

                    JsonObject root = BBEResponseHelper.getDataPayload(response);
                    RewardDetail reward = App.getInstance().gson.fromJson(root, RewardDetail.class);
                    onSuccess.onResponse(reward);
                },
                onFailure
        );


        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /***
     *
     * @param rewardOfferId
     * @param onSuccess
     * @param onFailure
     *
     * Returns an offer details object from a purchased offer aka a reward purchase
     *
     */
    public void getPurchasedOfferDetails(String rewardOfferId, Response.Listener<RewardOfferDetail> onSuccess, Response.ErrorListener onFailure) {
        // Needs only the device parameters; the offer id travels in the path.
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("getplayerofferdetails/" + rewardOfferId);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    // Success
                    parseUserState(response);
                    JsonObject root = BBEResponseHelper.getDataPayload(response);
                    RewardOfferDetail rewardOfferDetail = App.getInstance().gson.fromJson(root, RewardOfferDetail.class);

                    onSuccess.onResponse(rewardOfferDetail);
                },
                onFailure
        );

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Buys a reward offer. On a successful status, an optional profileInfo."0" block refreshes the
     * cached reward profile, and the caller receives the server's success message rather than the
     * status. Failure messages go to onFailure.
     */
    public void purchaseReward(String rid, Response.Listener<String> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("purchaseoffer/"), null, params,
                response -> {
                    parseUserState(response);
                    JsonObject root = BBEResponseHelper.getDataPayload(response);

                    ResponseStatus status = App.getInstance().gson.fromJson(root, ResponseStatus.class);
                    if (status.success) {
                        JsonObject profileData = BBEResponseHelper.getJsonObjectOrNull(root, "profileInfo");
                        if (profileData != null) {
                            JsonElement profile = profileData.get("0");
                            RewardProfile rewardProfile = App.getInstance().gson.fromJson(profile, RewardProfile.class);
                            mAppDataManager.updateReward(rewardProfile);
                        }
                        onSuccess.onResponse(status.successMessage);
                    } else {
                        onFailure.onErrorResponse(new VolleyError(status.errorMessage));
                    }
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Flattens the history map in the data payload into a list of purchased rewards.
     */
    public void getRewardHistory(Response.Listener<ArrayList<RewardPurchased>> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getplayeroffershistory/"), params, null,
                response -> {
                    parseUserState(response);
                    JsonObject root = BBEResponseHelper.getDataPayload(response);

                    ArrayList<RewardPurchased> history = BBEResponseHelper.flattenMapToArray(RewardPurchased.class, root, App.getInstance().gson);
                    onSuccess.onResponse(history);
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Loads the player's own offers into the same RewardDetail model used for a single reward.
     */
    public void getRewardWallet(Response.Listener<RewardDetail> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getplayeroffers/"), params, null,
                response -> {
                    parseUserState(response);
                    JsonObject root = BBEResponseHelper.getDataPayload(response);
                    RewardDetail detail = App.getInstance().gson.fromJson(root, RewardDetail.class);
                    onSuccess.onResponse(detail);
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Asks the server to email an offer, identified by rpid. The parsed status is passed back
     * without checking success.
     */
    public void sendOfferEmail(String rpid, Response.Listener<ResponseStatus> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rpid", rpid);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("sendofferemail/"), null, params,
                response -> {
                    ResponseStatus status = App.getInstance().gson.fromJson(response, ResponseStatus.class);
                    onSuccess.onResponse(status);
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * The ids list is serialized as one JSON array string; the list "1","2" is sent as ["1","2"]
     * under "ids".
     */
    public void sentGiftsToFBIds(List<String> ids, Response.Listener<StatusResponse> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", App.getInstance().gson.toJson(ids));
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("sendgifts/"), null, params,
                response -> {
                    StatusResponse status = App.getInstance().gson.fromJson(response, StatusResponse.class);
                    onSuccess.onResponse(status);
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Reads the gift amount from "0"."0" as a string and stores it in preferences. Any shape
     * mismatch is swallowed and errors are ignored, so the previously stored amount remains.
     */
    public void getSendCoinsValue() {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getgiftssent/"), params, null,
                response -> {
                    try {
                        JsonObject root = (JsonObject) response;
                        JsonObject nestedWrapper = (JsonObject) root.get("0");
                        String amount = nestedWrapper.get("0").getAsString();
                        App.getInstance().sharedPreferences.setFBCoinsGiftAmount(amount);

                    } catch (Exception e) {
                        // exception thrown
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Reads the gift count from "0"."0" and the sender ids from "0"."1" and hands both to
     * FacebookHelper. These reads are unguarded, so a different shape throws in the listener and
     * onSuccess is never called.
     */
    public void getPendingGifts(Response.Listener<StatusResponse> onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getpendinggifts/"), params, null,
                response -> {
                    StatusResponse status = App.getInstance().gson.fromJson(response, StatusResponse.class);
                    JsonElement data = response.getAsJsonObject().get("0");
                    int giftCount = data.getAsJsonObject().get("0").getAsInt();
                    JsonElement fbIds = data.getAsJsonObject().get("1");
                    FacebookHelper.getInstance().savePendingGiftFBIds(fbIds, giftCount);
                    onSuccess.onResponse(status);
                },
                onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Accepts every pending gift. The user sees a success toast on any HTTP success and a failure
     * toast on any error; the parsed status is not inspected.
     */
    public void acceptAllGifts() {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("acceptallgifts/"), params, null,
                response -> {
                    StatusResponse status = App.getInstance().gson.fromJson(response, StatusResponse.class);
                    MessageHelpers.showToastMessage(App.getInstance().getString(R.string.fb_gift_collect_success));

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MessageHelpers.showToastMessage(App.getInstance().getString(R.string.fb_gift_collect_fail));
                    }
                }
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Toggles sound locally first and then informs the server. Server errors are ignored, so the
     * local setting stands even if the server never recorded the change.
     */
    public void toggleSoundSetting() {

        App.getInstance().bbeClient.getAppDataManager().getSettings().toggleSfx();

        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("togglesound/");

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    StatusResponse statusResponse = App.getInstance().gson.fromJson(response, StatusResponse.class);
                    // Success
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // errors are silently ignored
                    }
                }
        );

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Returns the leaderboard JSON under "0", or null if reading it throws. A missing "0" also
     * yields null, since get returns null without throwing.
     */
    public void getLeaderboards(Response.Listener<JsonElement> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("getleaderboards/"), null, params,
                response -> {
                    try {

                        JsonElement leaderRoot = response.getAsJsonObject().get("0");
                        onSuccess.onResponse(leaderRoot);

                    } catch (Exception whatever) {
                        // exception thrown
                        onSuccess.onResponse(null);
                    }

                },
                onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }


    /**
     * Returns the rewards JSON under "0" as it is, without parsing it into a model.
     */
    public void getPlayerLeaderboardRewards(Response.Listener<JsonElement> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("checkplayerleaderboardrewards/"), params, null,
                response -> {
                    JsonElement root = response.getAsJsonObject().get("0");
                    onSuccess.onResponse(root);

                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }


    /**
     * Only one of the two listeners receives data. If "0" holds a playerTournament, it is parsed,
     * its end timestamp is updated, and onPlayerInTournament fires. Otherwise the tournaments map
     * is sorted by ascending order, for example orders 3, 1, 2 become 1, 2, 3, and each entry's
     * timestamps are updated before onSuccess.
     */
    public void getTournaments(Response.Listener<ArrayList<Tournament>> onSuccess,
                               Response.Listener<PlayerTournament> onPlayerInTournament,
                               Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        String url = URLS.getAPI("gettournaments");
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {

                    JsonElement root = response.getAsJsonObject().get("0");
                    JsonElement playerTournament = root.getAsJsonObject().get("playerTournament");
                    if (playerTournament != null) {
                        PlayerTournament currentPlayerTournament =
                                App.getInstance().gson.fromJson(playerTournament, PlayerTournament.class);
                        currentPlayerTournament.updateEndTimestamp();
                        onPlayerInTournament.onResponse(currentPlayerTournament);
                    } else {
                        // The TypeToken keeps the value type so that each map entry becomes a
                        // Tournament rather than a generic map.
                        Type typeOfHashMap = new TypeToken<HashMap<String, Tournament>>() { }.getType();
                        HashMap<String, Tournament> tournaments =
                                App.getInstance().gson.fromJson(root.getAsJsonObject().get(("tournaments")), typeOfHashMap);
                        if (tournaments.size() == 0) {
                            onSuccess.onResponse(new ArrayList<>());
                        }
                        // put into an array and sort
                        ArrayList<Tournament> tournamentSortedArr = new ArrayList<>(tournaments.values());
                        Collections.sort(tournamentSortedArr, new Comparator<Tournament>() {
                            @Override
                            public int compare(Tournament t1, Tournament t2) {
                                return t1.order - t2.order;
                            }
                        });

                        // update timestamps
                        for (int i = 0; i < tournamentSortedArr.size(); i++) {
                            // Timestamps are refreshed after sorting, so the order comes only from
                            // the server's order field.
                            Tournament curTourney = tournamentSortedArr.get(i);
                            curTourney.updateTimestamps();
                        }
                        onSuccess.onResponse(tournamentSortedArr);
                    }

                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }
    /**
     * Parses the details under "0" for the tournament whose id is appended to the path.
     */
    public void getTournamentDetails(String tournamentId, Response.Listener<TournamentDetails> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        String url = URLS.getAPI("gettournamentdetails/" + tournamentId);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    JsonElement root = response.getAsJsonObject().get("0");
                    TournamentDetails tournaments = App.getInstance().gson.fromJson(root, TournamentDetails.class);
                    onSuccess.onResponse(tournaments);
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Parses the rankings under "0" for the given tournament.
     */
    public void getTournamentRankings(String tournamentId, Response.Listener<TournamentRankings> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        String url = URLS.getAPI("gettournamentrankings/" + tournamentId);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    JsonElement root = response.getAsJsonObject().get("0");
                    TournamentRankings rankings = App.getInstance().gson.fromJson(root, TournamentRankings.class);
                    onSuccess.onResponse(rankings);
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * The value under "0" must be numeric, since getAsLong throws on anything else.
     */
    public void getTournamentPoints(String tournamentId, Response.Listener<Long> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        String url = URLS.getAPI("gettournamentpoints/" + tournamentId);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, url, params, null,
                response -> {
                    JsonElement root = response.getAsJsonObject().get("0");
                    onSuccess.onResponse(root.getAsLong());
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Requests one page of the player's tournament history with fullDetails set to "yes" and
     * parses it from "0".
     */
    public void getTournamentHistory(int page, Response.Listener<TournamentHistoryList> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(page));
        params.put("fullDetails","yes");
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("gettournamenthistory/"), null, params,
                response -> {
                    JsonElement root = response.getAsJsonObject().get("0");
                    TournamentHistoryList history = App.getInstance().gson.fromJson(root, TournamentHistoryList.class);
                    onSuccess.onResponse(history);
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Same endpoint as getTournamentHistory, limited to one tournament and sent without the
     * fullDetails flag.
     */
    public void getSpecificTournamentHistory(String tournamentId, int page, Response.Listener<TournamentHistory> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tournament", tournamentId);
        params.put("page", Integer.toString(page));
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("gettournamenthistory/"), null, params,
                response -> {
                    JsonElement root = response.getAsJsonObject().get("0");
                    TournamentHistory history = App.getInstance().gson.fromJson(root, TournamentHistory.class);
                    onSuccess.onResponse(history);
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Joins a tournament by its id. The TournamentJoin is parsed from "0" before onSuccess.
     */
    public void joinTournament(Tournament tournament, Response.Listener<TournamentJoin> onSuccess, Response.ErrorListener onFailure) {
        Response.Listener<JsonElement> response = new Response.Listener<JsonElement>() {
            @Override
            public void onResponse(JsonElement response) {
                TournamentJoin tournamentJoin = App.getInstance().gson.fromJson(response, TournamentJoin.class);

                onSuccess.onResponse(tournamentJoin);
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("tournament_id", tournament.tournamentId);
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("jointournament"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        JsonElement root = response.getAsJsonObject().get("0");
                        TournamentJoin tournamentJoin = App.getInstance().gson.fromJson(root, TournamentJoin.class);

                        sendTournamentAnalytics(tournament);

                        onSuccess.onResponse(tournamentJoin);
                    }
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }


    /**
     * Starts a tournament game, with the id in the path. The parsed init is stamped locally with
     * updateTimestamp before it is returned.
     */
    public void initTournamentGame(String tournamentId, Response.Listener<TournamentGameInit> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        String url = URLS.getAPI("inittourgame/" + tournamentId);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, url, null, params,
                response -> {
                    JsonElement root = response.getAsJsonObject().get("0");
                    TournamentGameInit gameInit = App.getInstance().gson.fromJson(root, TournamentGameInit.class);

                    // Keep track of dates locally
                    gameInit.updateTimestamp();
                    onSuccess.onResponse(gameInit);
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);

    }

    /**
     * Adds a favourite game on the server. onComplete fires on any HTTP success; the cached
     * favourites are not changed, so getFavouriteGames must run to refresh them.
     */
    public void saveFavGameID(String favGameID, BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", favGameID);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("addfavgame/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        onSuccess.onComplete();
                    }
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Removes a favourite on the server with the same rules as saveFavGameID: the cache is not
     * touched, and the response body is ignored.
     */
    public void removeFavGameID(String favGameID, BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", favGameID);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("removefavgame/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        onSuccess.onComplete();
                    }
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Submits a promo code with a fixed promotype of "lobby". User state is applied before the
     * JSON under "0" is returned as it is.
     */
    public void submitPromoCode(String promoCode, Response.Listener<JsonElement> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("promocode", promoCode);
        params.put("promotype", "lobby");
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("submitpromocode/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        parseUserState(response);
                        JsonElement root = response.getAsJsonObject().get("0");
                        onSuccess.onResponse(root);
                    }
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Older configuration endpoint. It parses and stores CasinoProperties the same way
     * getProperties does.
     */
    @Deprecated
    public void getConfigs(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getconfigurations/"), params, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        CasinoProperties gameRoomsProperties = App.getInstance().gson.fromJson(response, CasinoProperties.class);
                        App.getInstance().bbeClient.getAppDataManager().setCasinoProperties(gameRoomsProperties);
                        onSuccess.onComplete();
                    }
                }, onFailure);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);

    }

    /**
     * Parses the whole response as CasinoProperties and replaces the data manager's copy before
     * onComplete.
     */
    public void getProperties(BBEGenericCallback onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getproperties/"), params, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        CasinoProperties gameRoomsProperties = App.getInstance().gson.fromJson(response, CasinoProperties.class);
                        App.getInstance().bbeClient.getAppDataManager().setCasinoProperties(gameRoomsProperties);

                        onSuccess.onComplete();
                    }
                }, onFailure);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);

    }

    /**
     * Switches to another casino property by its id. The raw response is returned, and nothing is
     * stored locally here.
     */
    public void switchCasino(CasinoProperty selectedProperty, Response.Listener<JsonElement> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("property", selectedProperty.propertyId);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("switchproperty/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        onSuccess.onResponse(response);
                    }
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * SSO login. The queue timeout is raised first and is not restored afterwards. On success the
     * restart and SSO refresh tokens, the session id and the player id are stored, along with a
     * non-empty casino id. Two known error codes show the server's error text as a toast. The
     * listener always receives the status, with login_type "external" only on success.
     */
    public void starSingleSignOn(String tokenType, String tokenValue, BBEGenericCallbackWithResult<SSOResponse> onResultListener, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenType", tokenType);
        params.put("tokenValue", tokenValue);
        addDeviceParams(params);
        mVolleyHelper.setNewTimeOut(120000);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("ssologin/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        SSOResponse status = App.getInstance().gson.fromJson(response, SSOResponse.class);

                        if (status.success) {
                            App.getInstance().sharedPreferences.setUserRefreshToken(status.restartToken);
                            App.getInstance().sharedPreferences.setUserSSORefreshToken(status.ssoRefreshToken);
                            App.getInstance().sharedPreferences.setUserAccessToken(status.sessionId);
                            App.getInstance().sharedPreferences.setUserId(status.playerId);

                            if (!status.casinoId.isEmpty()){
                                App.getInstance().sharedPreferences.setCasinoId(status.casinoId);
                            }

                            AppsFlyerHelper.getInstance().startTracking();
                            App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(true);
                            status.login_type="external";
                        }
                        else if(status.success == false && status.error_code.contains("bbe3api_ssolog_2") ) {
                            MessageHelpers.showToastMessage(status.error);

                        }
                        else if(status.success == false && status.error_code.contains("bbe3api_ssolog_1") ) {
                            MessageHelpers.showToastMessage(status.error);

                        }
                        onResultListener.onResult(status);
                    }
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Fetches SSO links from mBaseURL with no parameters. The links are stored before validation,
     * so an incomplete set is still kept. If any of the three required fields is empty, a
     * synthetic error goes to onFailure.
     */
    public void getSsoLinks(BBEGenericCallbackWithResult<SSOLinks> onSuccess, Response.ErrorListener onFailure) {
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, mBaseURL + "getssolinks/", null, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        SSOLinks linksObj = App.getInstance().gson.fromJson(response, SSOLinks.class);
                        App.getInstance().bbeClient.getAppDataManager().setSsoLinks(linksObj);

                        if (linksObj == null || linksObj.getSsoLoginRedirectAuthParam().isEmpty() || linksObj.getSsoLoginRedirectURI().isEmpty() || linksObj.getSsoLoginURL().isEmpty()) {
                            onFailure.onErrorResponse(new VolleyError("Failed to get urls"));
                            Log.e("CasinoApp", "getUrls failure, app cannot continue");
                        } else {
                            onSuccess.onResult(linksObj);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        onFailure.onErrorResponse(error);
                    }
                }
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * SSO sign-up. On success the email from the caller's params is set on the user. The restart
     * token, session id, player id and a non-empty casino id are stored, registration and tutorial
     * completion are reported, and the user becomes REGISTERED. The listener receives the status
     * whatever the outcome.
     */
    public void singleSignOnSignUp(HashMap<String, String> params, BBEGenericCallbackWithResult<SSOResponse> onResultListener, Response.ErrorListener onFailure) {
        addDeviceParams(params);
        mVolleyHelper.setNewTimeOut(120000);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("ssosignup/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        SSOResponse status = App.getInstance().gson.fromJson(response, SSOResponse.class);
                        if (status.success) {
                            User user = App.getInstance().bbeClient.getAppDataManager().getUser();
                            user.setUserEmail(params.get("email"));

                            App.getInstance().sharedPreferences.setUserRefreshToken(status.restartToken);
                            App.getInstance().sharedPreferences.setUserAccessToken(status.sessionId);
                            App.getInstance().sharedPreferences.setUserId(status.playerId);

                            if (!status.casinoId.isEmpty()){
                                App.getInstance().sharedPreferences.setCasinoId(status.casinoId);
                            }

                            AppsFlyerHelper.getInstance().startTracking();
                            AppsFlyerHelper.getInstance().ReportCompletedRegistration();
                            AppsFlyerHelper.getInstance().ReportTutorialComplete();
                            FacebookHelper.getInstance().ReportTutorialComplete();
                            user.setUserType(User.UserType.REGISTERED);
                            App.getInstance().sharedPreferences.setUserCurrentlyLoggedIn(true);
                        }
                        onResultListener.onResult(status);
                    }
                }, onFailure
        );
        jsObjectRequest.enableBounceOnAuthError(false);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Uses the same kyccheck endpoint as kycAddress but parses the StatusResponse from "0". A
     * response without "0" fires neither callback.
     */
    public void ssoKycCheck(HashMap<String, String> params, Response.Listener<StatusResponse> onSuccess, Response.ErrorListener onFailure) {
        addDeviceParams(params);
        mVolleyHelper.setNewTimeOut(120000);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("kyccheck/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        Gson sso_gson = App.getInstance().gson;
                        JsonObject ssoRoot = (JsonObject) response;
                        if (ssoRoot.has("0")) { // the payload is at 0
                            StatusResponse statusResponse = sso_gson.fromJson(ssoRoot.getAsJsonObject("0"), StatusResponse.class);
                            onSuccess.onResponse(statusResponse);
                        }
                    }
                }, onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);


    }

    /**
     * Upgrades the account through SSO. The status comes from "0", and success stores the same
     * token and id set as starSingleSignOn and marks the user REGISTERED. Without "0", no callback
     * fires.
     */
    public void ssoUpgrade(HashMap<String, String> params, Response.Listener<SSOResponse> onSuccess, Response.ErrorListener onFailure) {

        addDeviceParams(params);
        mVolleyHelper.setNewTimeOut(120000);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("ssoupgrade/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {

                        Gson sso_gson = App.getInstance().gson;
                        JsonObject ssoRoot = (JsonObject) response;
                        if (ssoRoot.has("0")) { // the payload is at 0
                            SSOResponse status = sso_gson.fromJson(ssoRoot.getAsJsonObject("0"), SSOResponse.class);
                            if (status.success) {
                                User user = App.getInstance().bbeClient.getAppDataManager().getUser();
                                App.getInstance().sharedPreferences.setUserRefreshToken(status.restartToken);
                                App.getInstance().sharedPreferences.setUserSSORefreshToken(status.ssoRefreshToken);
                                App.getInstance().sharedPreferences.setUserAccessToken(status.sessionId);
                                App.getInstance().sharedPreferences.setUserId(status.playerId);

                                if (!status.casinoId.isEmpty()){
                                    App.getInstance().sharedPreferences.setCasinoId(status.casinoId);
                                }

                                user.setUserType(User.UserType.REGISTERED);
                            }
                            onSuccess.onResponse(status);
                        }
                    }
                }, onFailure
        );
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Starts linking a loyalty card through SSO, with the queue timeout raised for this and later
     * requests. The link response comes from "0", and no callback fires without it.
     */
    public void ssoInitLinkLoyaltyCard(String tokenType, String tokenValue, Response.Listener<SSOLinkCardResponse> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenType", tokenType);
        params.put("tokenValue", tokenValue);
        addDeviceParams(params);
        mVolleyHelper.setNewTimeOut(60000);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("ssoinitlinkloyaltycard/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        Gson sso_gson = App.getInstance().gson;
                        JsonObject ssoRoot = (JsonObject) response;
                        if (ssoRoot.has("0")) { // the payload is at 0
                            SSOLinkCardResponse status = sso_gson.fromJson(ssoRoot.getAsJsonObject("0"), SSOLinkCardResponse.class);

                            onSuccess.onResponse(status);
                        }
                    }
                }, onFailure);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Completes the SSO card link. The SSOResponse under "0" is passed back unchanged; nothing is
     * stored locally.
     */
    public void ssoLinkLoyaltyCard(HashMap<String, String> params, Response.Listener<SSOResponse> onSuccess, Response.ErrorListener onFailure) {
        addDeviceParams(params);
        mVolleyHelper.setNewTimeOut(60000);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("ssolinkloyaltycard/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        Gson sso_gson = App.getInstance().gson;
                        JsonObject ssoRoot = (JsonObject) response;
                        if (ssoRoot.has("0")) { // the payload is at 0
                            SSOResponse status = sso_gson.fromJson(ssoRoot.getAsJsonObject("0"), SSOResponse.class);
                            onSuccess.onResponse(status);
                        }
                    }
                }, onFailure);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /*
            Returns the player profile, or an empty one when the response has no payload
             */
    public void getPlayerProfile(BBEGenericCallbackWithResult<PlayerProfile> onStatusUpdated, Response.ErrorListener onFailure) {

        // No parameters are sent, not even device fields, because both parameter slots are null.
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("getplayerprofile/"), null, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        Gson sso_gson = App.getInstance().gson;
                        PlayerProfile profile = new PlayerProfile();
                        JsonObject ssoRoot = (JsonObject) response;
                        if (ssoRoot.has("0")) { // the payload is at 0
                            profile = sso_gson.fromJson(ssoRoot.getAsJsonObject("0"), PlayerProfile.class);
                        }
                        onStatusUpdated.onResult(profile);
                    }
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /*
            Updates the player profile and stores the new email on success
             */
    public void updatePlayerProfile(HashMap<String, String> params, BBEGenericCallbackWithResult<StatusResponse> onComplete, Response.ErrorListener onError) {

        // The caller's params are sent without device fields. On success, the email in those
        // params is saved to preferences, so a map without an "email" key stores null.
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("updateplayerprofile/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        Gson sso_gson = App.getInstance().gson;
                        JsonObject ssoRoot = (JsonObject) response;
                        if (ssoRoot.has("0")) { // the payload is at 0
                            StatusResponse status = sso_gson.fromJson(ssoRoot.getAsJsonObject("0"), StatusResponse.class);
                            if (status.success) {
                                String email = params.get("email");
                                App.getInstance().sharedPreferences.setUserEmail(email);
                            }
                            onComplete.onResult(status);
                        }
                    }
                }, onError);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Sends the attribution map as one JSON string under "content". Only a successful response
     * marks it as sent, so a failure leaves it pending for a later attempt.
     */
    public void sendAppsFlyerData(Map<String, String> appsFlyerMap, Response.ErrorListener onError) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", App.getInstance().gson.toJson(appsFlyerMap));
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("userattributiondata/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        App.getInstance().sharedPreferences.markAsSentAppsFlyerDataContent();
                    }
                }, onError);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /*
    Send the bonus link ID and hash to claim its bonus
     */
    public void redeemAppsFlyerBonusLink(String bLinkId, String bLinkHash, Response.Listener<JsonElement> onSuccess, Response.ErrorListener onError) {
        // Claims a bonus link with its id and hash and passes the raw response back for the caller
        // to interpret.
        HashMap<String, String> params = new HashMap<>();
        params.put("blink_id", bLinkId);
        params.put("blink_hash", bLinkHash);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("submitbonusablelink/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        onSuccess.onResponse(response);
                    }
                }, onError);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /*
        Get all inbox messages
         */
    public void getInboxMessages(Response.Listener<MessageInbox> onSuccess, Response.ErrorListener onError) {

        // Parses the whole response as MessageInbox and replaces the cached messages before
        // returning them.
        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getinboxmessages/"), params, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        MessageInbox messageRewards = App.getInstance().gson.fromJson(response, MessageInbox.class);

                        // refresh the stored messages
                        App.getInstance().bbeClient.getAppDataManager().updateMessages(messageRewards);
                        onSuccess.onResponse(messageRewards);
                    }
                }, onError);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /*
    Get the details of a single inbox message
     */
    public void getInboxMessageDetails(String mid, Response.Listener<InboxMessageDetails> onSuccess, Response.ErrorListener onError) {

        HashMap<String, String> params = new HashMap<>();

        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getinboxmessagedetails/" + mid), params, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        // A payload with success false shows a toast and fires neither callback.
                        // Any other payload is parsed as message details.
                        JsonObject inboxMsg = BBEResponseHelper.getDataPayload(response);
                        if (inboxMsg.has("success") && inboxMsg.get("success").getAsBoolean() == false) {
                            MessageHelpers.showToastMessage("Message is not available anymore.");
                            // message not available
                        } else {
                            InboxMessageDetails messageRewards = App.getInstance().gson.fromJson(inboxMsg, InboxMessageDetails.class);
                            onSuccess.onResponse(messageRewards);
                        }
                    }
                }, onError);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /*
    Use the message id to collect a message reward
     */
    public void collectMessageReward(String mid, Response.Listener<MessageReward> onSuccess, Response.ErrorListener onError) {

        HashMap<String, String> params = new HashMap<>();
        params.put("messageId", mid);
        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("collectmessagerewards/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        JsonObject messageInfo = BBEResponseHelper.getDataPayload(response);

                        if (messageInfo.has("success") && messageInfo.get("success").getAsBoolean() == false) {
                            // message not available
                        } else {
                            MessageReward messageReward = null;
                            messageReward = App.getInstance().gson.fromJson(messageInfo, MessageReward.class);

                            // An empty reward list shows a toast, but onSuccess still receives the
                            // parsed reward below.
                            if (messageReward.rewardInfo.isEmpty() != true) {

                                // update local player data
                                UserState currentUser = App.getInstance().bbeClient.getAppDataManager().getUserState();
                                // sifting through all reward currencies
                                for (MessageRewardInfo reward : messageReward.rewardInfo) {

                                    // coin rewards are added locally
                                    if (reward.currency.equals("coins")) {

                                        // Requires a stored UserState; a null one throws here.
                                        currentUser.setCoinBalance(currentUser.getCoinBalance() + reward.amount);
                                        App.getInstance().bbeClient.getAppDataManager().updateUserState(currentUser);

                                    }
                                    // loyalty rewards are added locally
                                    if (reward.currency.equals("loyalty")) {

                                        currentUser.setLoyaltyBalance(currentUser.getLoyaltyBalance() + reward.amount);
                                        App.getInstance().bbeClient.getAppDataManager().updateUserState(currentUser);
                                    }

                                }
                            } else {
                                // the rewards are empty / cannot be claimed
                                MessageHelpers.showToastMessage("Unable to collect reward.");
                            }
                            onSuccess.onResponse(messageReward);
                        }
                    }
                }, onError);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }


    /**
     * Stores a referral link on the server. The success body is ignored, and the single listener
     * passed in receives only errors.
     */
    public void sendReferralLink(HashMap<String, String> params, Response.ErrorListener onStored) {

        addDeviceParams(params);

        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("storereferrallink/"), null, params,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {
                        // response is ignored
                    }
                }, onStored);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);

    }

    /**
     * Parses the whole response as the invite information and returns it without caching.
     */
    public void fbInvitesRewards(Response.Listener<FacebookInviteInformation> onSuccess, Response.ErrorListener onFailure) {

        HashMap<String, String> params = new HashMap<>();
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.GET, URLS.getAPI("getinvitessent/"), params, null,
                new Response.Listener<JsonElement>() {
                    @Override
                    public void onResponse(JsonElement response) {

                        FacebookInviteInformation messageRewards = App.getInstance().gson.fromJson(response, FacebookInviteInformation.class);

                        onSuccess.onResponse(messageRewards);
                    }
                }, onFailure);
        mVolleyHelper.addToRequestQueue(jsObjectRequest);

    }

    /**
     * Checks one challenge by id. The challenge comes from "0" inside the data payload, and
     * onSuccess receives null when that object is absent.
     */
    public void checkChallengeProgress(int challengeID, Response.Listener<Challenge> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("chal_id",String.valueOf(challengeID));
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("checkchallengeprogress/"), null, params,
                response -> {
                    JsonObject root = BBEResponseHelper.getDataPayload(response);
                    JsonObject challengeJson = BBEResponseHelper.getJsonObjectOrNull(root,"0");
                    Challenge challenge = null;
                    if (challengeJson != null) {
                        challenge = App.getInstance().gson.fromJson(challengeJson, Challenge.class);
                    }
                    onSuccess.onResponse(challenge);
                },onFailure);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Claims a challenge reward and parses the whole response as ChallengeRewards; success is not
     * checked here.
     */
    public void claimChallengeReward(int challengeID, Response.Listener<ChallengeRewards> onSuccess, Response.ErrorListener onFailure) {
        HashMap<String, String> params = new HashMap<>();
        params.put("chal_id",String.valueOf(challengeID));
        addDeviceParams(params);
        BBEJsonRequest jsObjectRequest = new BBEJsonRequest(
                Request.Method.POST, URLS.getAPI("claimchallengereward/"), null, params,
                response -> {
                    ChallengeRewards rewards = App.getInstance().gson.fromJson(response,ChallengeRewards.class);
                    onSuccess.onResponse(rewards);
                },onFailure);

        mVolleyHelper.addToRequestQueue(jsObjectRequest);
    }

    /**
     * Builds the registration analytics event. curr_level is the stored level, or 1 when no user
     * state is held yet. Callers pass "" for fields they do not have.
     */
    private void reportRegistrationCompletedEvent(String firstName, String lastName, String email, String fbID , String loginMethod) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("curr_level",(App.getInstance().bbeClient.getAppDataManager().getUserState() != null) ? Integer.valueOf(App.getInstance().bbeClient.getAppDataManager().getUserState().level) : 1);
        eventMap.put("first_name", firstName);
        eventMap.put("last_name", lastName);
        eventMap.put("email",email);
        eventMap.put("fb_id", fbID);
        eventMap.put("login_type", loginMethod);
        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_complete_registration", eventMap);
    }

    private void sendTournamentAnalytics(Tournament tournament) {
    }

    /**
     * Also sent under "platform" by addDeviceParams, so every request carries "android".
     */
    public String getPlatform() {
        return "android";
    }
}
