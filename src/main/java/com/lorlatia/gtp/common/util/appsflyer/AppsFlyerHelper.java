/*
 * Wraps the AppsFlyer SDK for the app. It starts tracking once a user id is known, captures
 * install and app-open attribution, and logs purchase, level, registration, invite, checkout and
 * tutorial events to AppsFlyer, some of them also to AnalyticsHelper. startTracking must run
 * first, because it installs the conversion listener that fills dataContent and queues bonus links
 * in the app data manager. redeemBonusLink later consumes those queued links by calling the
 * backend and posting SHOW_LOBBY_DIALOGS over EventBus with the result. State is shared through a
 * lazily created singleton, the App-wide preferences, and the app data manager's bonus link set
 * and in-progress flag.
 */
package com.lorlatia.gtp.common.util.appsflyer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlatia.foxwoods.common.util.AnalyticsHelper;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.BBEResponseHelper;
import com.lorlatia.gtp.common.models.LevelUp;
import com.lorlatia.gtp.common.util.GenericEvent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class AppsFlyerHelper {
    public enum AppsFlyerEvent {
        af_level_achieved,
        af_complete_registration,
        af_tutorial_completion, af_purchase, af_ftd
    }

    /**
     * The constant's name() becomes the af_registration_method value, so RewardsCardUser is sent
     * as the string "RewardsCardUser".
     */
    public enum UserSignup {
        NewUser,
        RewardsCardUser,
        MigratedUser
    }

    private static AppsFlyerHelper instance;
    private Context mCtx;
    /**
     * Set when a bonus link came from install conversion data; redeemBonusLink then marks the
     * install link as sent so it isn't queued again.
     */
    private boolean onInstallBonuslink;
    /**
     * Remaining attempts to wait for a user id; startTracking reschedules itself until this
     * reaches zero, so each helper instance gets at most 10 extra attempts.
     */
    private int mRequeueRetries = 10;
    /**
     * Delay between retries in milliseconds, as Handler.postDelayed takes it, so 10 retries span
     * roughly 300 ms.
     */
    private final int mRetryInterval = 30;
    private int redeemBonusLinkMaxAttempts = 5;
    private AppsFlyerConversionListener mConversionListener;

    /**
     * String copy of the latest install conversion data, null until the listener first fires;
     * getAffId and deliverAppsFlyerData read it.
     */
    public Map<String, String> dataContent;
    public Map<String, String> attribContent;

    /**
     * Lazily creates the shared instance with the application object as context, which every event
     * log call then uses through mCtx.
     */
    public static AppsFlyerHelper getInstance() {
        if (instance == null) {
            instance = new AppsFlyerHelper(App.getInstance());
        }
        return instance;
    }

    public AppsFlyerHelper(Context context) {
        mCtx = context;
    }

    public void startTracking() {
        setUpConversionListener();
        // Initialisation runs on every call, including each retry, but the listener is created
        // only once, so every retry reuses it.
        AppsFlyerLib.getInstance().init(App.getInstance().getResources().getString(R.string.appsflyer_dev_key), mConversionListener, App.getInstance());

        if (App.getInstance().sharedPreferences.getUserId() != null && !App.getInstance().sharedPreferences.getUserId().isEmpty()) {
            // The customer user id is set only when AppsFlyer has none stored yet, and before
            // start, so the session is tied to that user.
            if (AppsFlyerProperties.getInstance().getString("AppUserId") == null || AppsFlyerProperties.getInstance().getString("AppUserId").isEmpty()) {
                AppsFlyerLib.getInstance().setCustomerUserId(App.getInstance().sharedPreferences.getUserId());
            }
            AppsFlyerLib.getInstance().start(App.getInstance(), App.getInstance().getResources().getString(R.string.appsflyer_dev_key));
            setFirstLogin();
            AppsFlyerLib.getInstance().setAppInviteOneLink(App.getInstance().getString(R.string.appsflyer_one_link_initializer));
        } else {
            // With no user id yet, the whole sequence is tried again later instead of starting the
            // SDK without one.
            retrySettingCustomerUserId();
        }
    }

    private void setUpConversionListener() {
        if (mConversionListener == null) {
            mConversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // Builds a fresh map on each callback, converting values with toString and
                    // keeping null values as null.
                    dataContent = new HashMap<>();
                    for (String key : conversionData.keySet()) {
                        Object value = conversionData.get(key);
                        dataContent.put(key, value == null ? null : value.toString());
                    }
                    Log.d("Foxwoods", "BONUS LINK onInstallConversionDataLoaded" + conversionData.toString());

                    // An install link is queued only if the persisted flag says it was never
                    // redeemed, and only if it carries both an id and a hash.
                    if (!App.getInstance().sharedPreferences.getAppsFlyerBonusLinkSent() && conversionData.containsKey("blink_id") && conversionData.containsKey("blink_hash")) {
                        App.getInstance().bbeClient.getAppDataManager().addBonusLinkToSet(dataContent);
                        onInstallBonuslink = true;
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
                    String dateString = dateFormat.format(System.currentTimeMillis());
                    // The timestamp is added after dataContent was copied, so it appears in the
                    // SDK's map but not in dataContent.
                    conversionData.put("android_appsflyer_data_received_on", dateString);
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    Log.d("Foxwoods", "BONUS LINK onAppOpenAttribution" + attributionData.toString());
                    // Bonus link sources are checked in priority order: direct blink_id/blink_hash
                    // keys, then the query parameters of a link URL, then a bbg_cid value. For
                    // example, a link ending ?blink_id=7&blink_hash=ab queues {blink_id=7,
                    // blink_hash=ab}.
                    if (attributionData.containsKey("blink_id") && attributionData.containsKey("blink_hash")) {
                        App.getInstance().bbeClient.getAppDataManager().addBonusLinkToSet(attributionData);
                    } else if (attributionData.containsKey("link")) {
                        try {
                            Uri uri = Uri.parse(attributionData.get("link"));
                            String blink_id = uri.getQueryParameter("blink_id");
                            String blink_hash = uri.getQueryParameter("blink_hash");
                            // A link that lacks either parameter queues nothing.
                            if (blink_id != null && blink_hash != null) {
                                Map<String, String> bonusLinkMap = new HashMap<>();
                                bonusLinkMap.put("blink_id", blink_id);
                                bonusLinkMap.put("blink_hash", blink_hash);
                                App.getInstance().bbeClient.getAppDataManager().addBonusLinkToSet(bonusLinkMap);
                            }
                        } catch (Exception e) {
                            Log.e("Foxwoods", e.getMessage());
                        }
                    } else if (attributionData.containsKey("bbg_cid")) {
                        try {
                            App.getInstance().bbeClient.getAppDataManager().setBBGCID(attributionData.get("bbg_cid"));
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                }
            };
        }
    }

    private void retrySettingCustomerUserId() {
        Handler handler = new Handler();
        // Each scheduled retry consumes one attempt; once the count reaches zero the chain stops
        // and tracking is left unstarted.
        if (mRequeueRetries > 0) {
            int curCount = mRequeueRetries - 1;
            mRequeueRetries = curCount;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTracking();
                }
            }, mRetryInterval);
        }
    }

    private void setFirstLogin() {
        // The persisted flag makes af_login and analytics_first_signin fire only once for the
        // stored preferences, not once per session.
        if (!App.getInstance().sharedPreferences.getUserInitialLogin()) {
            Map<String, Object> eventParameters = new TreeMap<>();
            eventParameters.put("", "");
            AppsFlyerLib.getInstance().logEvent(mCtx, "af_login", eventParameters);
            App.getInstance().sharedPreferences.setUserInitialLogin(true);

            AnalyticsHelper.getInstance().registerEventWithParameters("analytics_first_signin", null);
        }
    }

    public void registerPurchase(Context ctx, String itemId, String price, String currency, int quantity) {


        Map<String, Object> eventValue = new TreeMap<>();
        // AppsFlyer receives the price string unchanged; only the analytics copy below is
        // converted to a number.
        eventValue.put("af_revenue", price);
        eventValue.put("af_content_id", itemId);
        eventValue.put("af_currency", currency);
        eventValue.put("af_quantity", quantity);
        AppsFlyerLib.getInstance().logEvent(mCtx, "af_purchase", eventValue);


        HashMap<String, Object> customData = new HashMap<>();
        customData.put("iapProductId", itemId);
        try {
            // First parses the price as a currency string in the device locale: "$4.99" in a US
            // locale gives 4.99, while a plain "4.99" there throws ParseException and falls
            // through to the next attempt.
            Double parsedPrice = Double.parseDouble(DecimalFormat.getCurrencyInstance(Locale.getDefault()).parse(price).toString());
            customData.put("iapPrice", parsedPrice);
        } catch (ParseException e) {

            try {
                // Plain numeric parse; if this also fails, iapPrice is left out and the event is
                // still sent.
                customData.put("iapPrice", Double.parseDouble(price));
            } catch (NumberFormatException nfe) {
                //no data to send
            }
        }

        customData.put("iapCurrency", currency);
        customData.put("iapQuantity", quantity);
        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_complete_purchase", customData);
    }

    public void reportLevelUp(int newLevel, LevelUp levelupInfo) {

        Map<String, Object> eventValue = new TreeMap<>();
        eventValue.put("af_level", newLevel);
        // The same level value goes to AppsFlyer as af_level and to analytics as userLevel.
        AppsFlyerLib.getInstance().logEvent(mCtx, "af_level_achieved", eventValue);


        HashMap<String, Object> customData = new HashMap<>();
        customData.put("userLevel", newLevel);
        AnalyticsHelper.getInstance().registerEventWithParameters("analytics_level_up", customData);
    }

    public void signUpNewUser() {
        ReportRegistration(UserSignup.NewUser);
    }

    public void signUpLoyaltyCardUser() {
        ReportRegistration(UserSignup.RewardsCardUser);
    }

    public void migrateUser() {
        ReportRegistration(UserSignup.MigratedUser);
    }

    /**
     * Shared by the three sign-up methods; unlike ReportCompletedRegistration, it includes the
     * registration method and also logs analytics_complete_registration.
     */
    private void ReportRegistration(UserSignup registrationMethod) {

        Map<String, Object> eventParameters = new TreeMap<>();
        eventParameters.put("af_registration_method", registrationMethod.name());

        AppsFlyerLib.getInstance().logEvent(mCtx, "af_complete_registration", eventParameters);
        AnalyticsHelper.getInstance().registerEvent("analytics_complete_registration");
    }

    public String getAffId() {
        String affId = "";
        // Returns an empty string, not null, when conversion data hasn't arrived or lacks aff_id.
        if (dataContent != null && dataContent.get("aff_id") != null) {
            affId = dataContent.get("aff_id");
        }
        return affId;
    }

    public void sendAppsFlyerDataContent() {
        // deliverAppsFlyerData does not set this sent flag itself, and it sends nothing while
        // dataContent is still null.
        if (!App.getInstance().sharedPreferences.getAppsFlyerDataContentSent()) {
            deliverAppsFlyerData();
        }
    }

    private void deliverAppsFlyerData() {
        if (dataContent == null)
            return;
        App.getInstance().bbeClient.sendAppsFlyerData(dataContent, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged here.
                Log.d("Foxwoods", "An error occurred" + error);
            }
        });
    }

    public void redeemBonusLink() {
        HashSet<Map<String, String>> bonusLinkSet = App.getInstance().bbeClient.getAppDataManager().getBonusLinkSet();
        // With nothing to redeem, SHOW_LOBBY_DIALOGS is still posted with false, the same value
        // used after a failed redemption.
        if (bonusLinkSet.isEmpty()) {
            EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_LOBBY_DIALOGS, false, ""));
            return;
        } else if (App.getInstance().bbeClient.getAppDataManager().getRedeemBonusLinkInProgress()) {
            return;
        }
        App.getInstance().bbeClient.getAppDataManager().setRedeemBonusLinkInProgress(true);
        // Only the first bonus link in the set is redeemed; the set is cleared afterwards
        Iterator<Map<String, String>> iterator = bonusLinkSet.iterator();
        if (iterator.hasNext()) {
            Map<String, String> bonusLink = iterator.next();

            Log.d("Foxwoods", "BONUS LINK CONVERSION DATA IN SET: " + bonusLink.toString());

            App.getInstance().bbeClient.redeemAppsFlyerBonusLink(bonusLink.get("blink_id"), bonusLink.get("blink_hash"), new Response.Listener<JsonElement>() {
                @Override
                public void onResponse(JsonElement jsonElement) {
                    // Any response, success or not, marks an install-time link as sent, so later
                    // conversion callbacks won't queue it again.
                    if (onInstallBonuslink) {
                        App.getInstance().sharedPreferences.setBonusLinkAsSent();
                    }
                    // Expects the response to be a JSON object whose "0" member holds success plus
                    // either msg or error.
                    JsonObject bonusResponse = ((JsonObject) jsonElement).getAsJsonObject("0");
                    // Success queues msg and failure queues error; both branches post
                    // SHOW_LOBBY_DIALOGS carrying the result.
                    if (BBEResponseHelper.getBooleanOrDefault(bonusResponse, "success", false)) {
                        App.getInstance().bbeClient.getAppDataManager().addBonusLinkMsgToQueue(BBEResponseHelper.getStringOrNull(bonusResponse, "msg"));
                        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_LOBBY_DIALOGS, true));
                        Log.d("Foxwoods", "BONUS LINK redeem bonus success.");
                    } else {
                        App.getInstance().bbeClient.getAppDataManager().addBonusLinkMsgToQueue(BBEResponseHelper.getStringOrNull(bonusResponse, "error"));
                        EventBus.getDefault().post(new GenericEvent(GenericEvent.EventType.SHOW_LOBBY_DIALOGS, false));
                        Log.d("Foxwoods", "BONUS LINK redeem bonus error.");
                    }
                    App.getInstance().bbeClient.getAppDataManager().setRedeemBonusLinkInProgress(false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Foxwoods", "ERROR BONUS LINK: " + error.getMessage());
                    App.getInstance().bbeClient.getAppDataManager().setRedeemBonusLinkInProgress(false);
                }
            });
        }
        // Clearing happens right after the request is issued, independent of its outcome.
        bonusLinkSet.clear();
    }

    public void ReportInviteFriendsStartedAction(String dataValue) {
        Map<String, Object> eventParameters = new TreeMap<>();
        eventParameters.put("af_invite", dataValue);
        AppsFlyerLib.getInstance().logEvent(mCtx, "af_invite", eventParameters);
    }

    public void ReportPurchaseStartedAction(String dataValue) {
        Map<String, Object> eventParameters = new TreeMap<>();
        eventParameters.put("af_initiated_checkout", dataValue);
        AppsFlyerLib.getInstance().logEvent(mCtx, "af_initiated_checkout", eventParameters);
    }

    public void ReportCompletedRegistration() {
        Map<String, Object> eventParameters = new TreeMap<>();
        // Logs the event with no parameters and no analytics counterpart.
        AppsFlyerLib.getInstance().logEvent(mCtx, "af_complete_registration", eventParameters);
    }

    public void ReportTutorialComplete() {
        // The persisted flag limits this event to once, and the same step records the tutorial as
        // complete.
        if (!App.getInstance().sharedPreferences.getPrefTutorialStatusReported()) {
            Map<String, Object> eventParameters = new TreeMap<>();
            eventParameters.put("af_success", true);
            AppsFlyerLib.getInstance().logEvent(mCtx, "af_tutorial_completion", eventParameters);
            App.getInstance().sharedPreferences.setPrefTutorialStatusReported(true);
            App.getInstance().sharedPreferences.setPrefTutorialComplete(true);
        }
    }

}
