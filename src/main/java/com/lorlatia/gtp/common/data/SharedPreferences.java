/*
 * Persists the app's login, user, settings, tutorial, message and install-level state in Android
 * SharedPreferences, spread over several named preference files. The constructor opens each file
 * once and keeps one reader and one editor per file for the object's lifetime. Getters read the
 * reader directly, and setters write through the matching editor with apply (asynchronous disk
 * write) or commit (synchronous, on the calling thread). Values kept in the installation file or
 * in the single-purpose files are never touched by clearAll, which empties only the global file
 * and then restores a chosen few entries. Objects such as server URLs, tutorial steps and messages
 * are stored as Gson JSON strings.
 */
package com.lorlatia.gtp.common.data;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.BBEUrls;
import com.lorlatia.gtp.common.models.CasinoProperty;
import com.lorlatia.gtp.common.models.GeneralMessage;
import com.lorlatia.gtp.common.models.User;
import com.lorlatia.gtp.common.util.FeatureMatrix;
import com.lorlatia.gtp.common.util.ftue.FTUEElement;
import com.lorlatia.resone.common.models.AnalyticEvent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Two instances open the same files, because the platform hands back one shared preferences object
 * per name, but each instance has its own editors, so a put staged on one instance's editor is not
 * visible anywhere until that editor applies or commits.
 */
@SuppressWarnings("all")
public class SharedPreferences {

    // Data
    public static String ORG_HRI = "2";
    public static String ORG_MA = "0";
    public static String ORG_SGA = "1";
    public static String ORG_STAR = "0";
    public static String ORG_TI = "0";
    public static String ORG_FW = "0";
    public static String PREF_USER_INITIAL_LOGIN = "PREF_USER_INITIAL_LOGIN";
    /**
     * Name of the global preferences file, which holds tokens, user identity, settings, tutorial
     * steps and general messages; clearAll empties it.
     */
    private static String SHARED_PREF_ID = "FOXWOODS_GLOBAL_SHARED_PREF_ID";
    /**
     * Name of the installation file, which holds the installation id, version code, server URLs
     * and rate-us flags; clearAll leaves it untouched.
     */
    private static String SHARED_PREF_INSTALLATION_ID = "SHARED_PREF_INSTALLATION_ID";
    private static String PREF_INSTALLATION_UUID = "PREF_INSTALLATION_UUID";
    private static String PREF_USER_ID = "PREF_USER_ID";
    private static String PREF_USER_FID = "PREF_USER_FID";
    private static String PREF_USER_ACCESS_TOKEN = "PREF_USER_ACCESS_TOKEN";
    private static String PREF_USER_REFRESH_TOKEN = "PREF_USER_REFRESH_TOKEN";
    private static String PREF_USER_SSO_REFRESH_TOKEN = "PREF_USER_SSO_REFRESH_TOKEN";
    private static String PREF_USER_EMAIL = "PREF_USER_EMAIL";
    private static String PREF_LAST_EMAIL = "PREF_LAST_EMAIL";
    private static String PREF_SOUNDS_ENABLED = "PREF_SOUNDS_ENABLED";
    private static String PREF_FB_GIFTS_LAST_TIMESTAMP = "PREF_FB_GIFTS_LAST_TIMESTAMP";
    private static String PREF_REMAIN_LOGGED_IN = "PREF_REMAIN_LOGGED_IN";
    private static String PREF_CASINO_ID = "PREF_CASINO_ID";
    private static String PREF_CASINO_ORGANIZATION = "PREF_CASINO_ORGANIZATION";
    private static String PREF_CASINO_PROPERTY = "PREF_CASINO_PROPERTY";
    private static String PREF_CASINO_PROPERTY_NAME = "PREF_CASINO_PROPERTY_NAME";
    private static String PREF_JWT = "PREF_JWT";
    private static String PREF_USE_BBE_LOGIN = "USE_BBE_LOGIN";
    /**
     * Used both as a file name and as the single key inside that file; USER_TYPE,
     * AFF_ID_SENT_TO_SERVER and BONUS_LINK_REDEEMED follow the same pattern, so these values sit
     * outside the global file and survive clearAll.
     */
    private static String NOTIFICATIONS_NEW_USER = "NOTIFICATIONS_NEW_USER";
    private static String USER_TYPE = "USER_TYPE";
    private static String AFF_ID_SENT_TO_SERVER = "AFF_ID_SENT_TO_SERVER";
    private static String BONUS_LINK_REDEEMED = "BONUS_LINK_REDEEMED";
    private static String PREF_BBE_URLS = "PREF_BBE_URLS";
    private static String PREF_GAME_VERSION = "PREF_GAME_VERSION";
    private static String PREF_VERSION_CODE = "PREF_VERSION_CODE";
    private static String PREF_TUTORIAL_COMPLETE = "PREF_TUTORIAL_COMPLETE";
    public static String PREF_VFX_PARTICLES_ENABLED = "PREF_VFX_PARTICLES_ENABLED";
    public static String PREF_VFX_ANIMATIONS_ENABLED = "PREF_VFX_ANIMATIONS_ENABLED";
    private static String PREF_TUTORIAL_STEPS = "PREF_TUTORIAL_STEPS";
    private static String PREF_GENERAL_MESSAGES = "PREF_GENERAL_MESSAGES";
    private static String PREF_SPLASH_SHOWN = "PREF_SPLASH_SHOWN";
    private static String USER_CURRENTLY_LOGGED_IN = "USER_CURRENTLY_LOGGED_IN";
    private static String PREF_DEV_USER = "PREF_DEV_USER";
    private static String PREF_USE_PROD_URL = "USE_PROD_URL";
    private static String PREF_LAST_LOGIN_USER_TYPE = "PREF_LAST_LOGIN_USER_TYPE";
    private static String PREF_FB_GIFT_COINS_AMOUNT = "PREF_FB_GIFT_COINS_AMOUNT";
    private static String PREF_FB_TOKEN = "PREF_FB_TOKEN";

    private static int APP_ID;

    // Tutorial
    private static String PREF_TUTORIAL_STATUS_REPORTED = "PREF_TUTORIAL_STATUS_REPORTED";

    private static String RATE_US_REMIND_ME_LATER = "RATE_US_REMIND_ME_LATER";
    private static String CAN_SHOW_RATE_US = "CAN_SHOW_RATE_US";
    private static String LAST_VERSION_RATE_US_SHOWED = "LAST_VERSION_RATE_US_SHOWED";

    /**
     * Names its own file and is also used as a key in the installation file; both are set up in
     * the constructor only while the matching feature flag is on.
     */
    private static String REWARD_CENTER_FTUE = "REWARD_CENTER_FTUE";

    /**
     * Static copy of the last value passed to setUseProdURL, shared by all instances; useProdURL
     * reads the stored preference, not this field.
     */
    private static boolean mUseProdURL;

    private Context mCtx;

    // SHARED PREFERENCES READERS AND WRITERS
    private android.content.SharedPreferences mInstallationDataReader;
    /**
     * Each editor is kept for the object's lifetime, so a put made without apply or commit is
     * written by the next apply or commit on that same editor.
     */
    private android.content.SharedPreferences.Editor mInstallationDataWriter;
    private android.content.SharedPreferences mGlobalDataReader;
    private android.content.SharedPreferences.Editor mGlobalDataWriter;
    private android.content.SharedPreferences mNumberOfNotificationsNewUserReader;
    private android.content.SharedPreferences.Editor mNumberOfNotificationsNewUserWriter;
    private android.content.SharedPreferences mUserTypeReader;
    private android.content.SharedPreferences.Editor mUserTypeWriter;
    private android.content.SharedPreferences mAffIdWasSentReader;
    private android.content.SharedPreferences.Editor mAffIdWasSentWriter;
    private android.content.SharedPreferences mBonusLinkSentReader;
    private android.content.SharedPreferences.Editor mBonusLinkSentWriter;
    private android.content.SharedPreferences mRewardCenterFTUEReader;
    private android.content.SharedPreferences.Editor mRewardCenterFTUEWriter;

    /**
     * Four hours in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000.
     */
    private static long GIFT_SEND_INTERVAL = 4 * 60 * 60 * 1000;

    private static String CHALLENGE_STARTED = "CHALLENGE_STARTED";

    /**
     * Opens every file and seeds first-run defaults; FeatureMatrix is queried here, so it must be
     * usable before this object is built.
     */
    public SharedPreferences(Context ctx) {
        mCtx = ctx;

        mInstallationDataReader = mCtx.getSharedPreferences(SHARED_PREF_INSTALLATION_ID, android.content.Context.MODE_PRIVATE);
        mInstallationDataWriter = mInstallationDataReader.edit();

        mGlobalDataReader = mCtx.getSharedPreferences(SHARED_PREF_ID, android.content.Context.MODE_PRIVATE);
        mGlobalDataWriter = mGlobalDataReader.edit();

        mNumberOfNotificationsNewUserReader = mCtx.getSharedPreferences(NOTIFICATIONS_NEW_USER, android.content.Context.MODE_PRIVATE);
        mNumberOfNotificationsNewUserWriter = mNumberOfNotificationsNewUserReader.edit();

        mUserTypeReader = mCtx.getSharedPreferences(USER_TYPE, android.content.Context.MODE_PRIVATE);
        mUserTypeWriter = mUserTypeReader.edit();

        mAffIdWasSentReader = mCtx.getSharedPreferences(AFF_ID_SENT_TO_SERVER, android.content.Context.MODE_PRIVATE);
        mAffIdWasSentWriter = mAffIdWasSentReader.edit();

        mBonusLinkSentReader = mCtx.getSharedPreferences(BONUS_LINK_REDEEMED, android.content.Context.MODE_PRIVATE);
        mBonusLinkSentWriter = mBonusLinkSentReader.edit();

        // A missing organization key in the installation file marks a first run: "0" is staged on
        // the installation editor, and the same test zeroes the new-user notification count just
        // below.
        String defaultOrganization = mInstallationDataReader.getString(PREF_CASINO_ORGANIZATION, null);
        if (defaultOrganization == null) {
            mInstallationDataWriter.putString(PREF_CASINO_ORGANIZATION, Integer.toString(0));
        }

        int notificationsNewUser = mNumberOfNotificationsNewUserReader.getInt(NOTIFICATIONS_NEW_USER, 0);
        if (defaultOrganization == null) {
            mNumberOfNotificationsNewUserWriter.putInt(NOTIFICATIONS_NEW_USER, 0);
            mNumberOfNotificationsNewUserWriter.apply();
        }

        mUserTypeWriter.putString(USER_TYPE, "null");

        // Writes an explicit false only when the flag is absent or false, so a true value stored
        // earlier is kept.
        boolean affIdSent = mAffIdWasSentReader.getBoolean(AFF_ID_SENT_TO_SERVER, false);
        if (!affIdSent) {
            mAffIdWasSentWriter.putBoolean(AFF_ID_SENT_TO_SERVER, false);
            mAffIdWasSentWriter.apply();
        }

        // The dev-user flag is dropped whenever the prod/dev switcher feature is off, so it
        // persists only while that feature is on.
        if(isDevUser() && !FeatureMatrix.getInstance().featureEnabled("prod_dev_switcher")){
            mGlobalDataWriter.putBoolean(PREF_DEV_USER, false).apply();
        }

        // Setup the reward center ftue shared prefs
        if (FeatureMatrix.getInstance().featureEnabled("reward_center_ftue_enabled")) {
            // These two fields stay null when the feature is off.
            mRewardCenterFTUEReader = mCtx.getSharedPreferences(REWARD_CENTER_FTUE, android.content.Context.MODE_PRIVATE);
            mRewardCenterFTUEWriter = mRewardCenterFTUEReader.edit();

            String rewardCenterAds = mInstallationDataReader.getString(REWARD_CENTER_FTUE, null);
            if (rewardCenterAds == null) {
                mInstallationDataWriter.putString(REWARD_CENTER_FTUE, "");
            }
        }


    }

    /**
     * Returns the global file's name so other code can open the same file.
     */
    public static String getSharedPrefInstallationId() {
        return SHARED_PREF_ID;
    }

    /**
     * Returns the cached id when one is stored; otherwise builds one from the device's ANDROID_ID,
     * or from a random UUID when that lookup fails or yields null, and stores it.
     */
    public String getInstallationUUID() {
        String installationUUID = mInstallationDataReader.getString(PREF_INSTALLATION_UUID, null);

        if (installationUUID == null) {
            String uniqueId = null;

            // Try to get their ANDROID_ID

            try {
                // Any exception here leaves uniqueId null, which leads to the random UUID
                // fallback.
                uniqueId = Settings.Secure.getString(mCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                uniqueId = null;
            }

            // Generate our own unique id for them

            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
            }

            // commit writes before returning, so a call made right after sees the same id, and
            // since it lives in the installation file it survives clearAll.
            mInstallationDataWriter.putString(PREF_INSTALLATION_UUID, uniqueId).commit();
            installationUUID = uniqueId;
        }

        return installationUUID;
    }

    public void setInstalledVersion(int versionCode) {
        mInstallationDataWriter.putInt(PREF_VERSION_CODE, versionCode).apply();
    }

    public int getInstalledVersionCode() {
        return mInstallationDataReader.getInt(PREF_VERSION_CODE, 0);
    }

    /**
     * Serialized with the app-wide Gson instance and committed to the installation file, so the
     * URLs outlast clearAll.
     */
    public void setBBEUrls(BBEUrls bBEUrls) {
        String json = App.getInstance().gson.toJson(bBEUrls);

        mInstallationDataWriter.putString(PREF_BBE_URLS, json).commit();
    }

    public BBEUrls getBBEUrls() {
        // An empty stored string makes Gson return null, so a null result means either nothing was
        // stored or the JSON failed to parse; callers must handle null.
        String json = mInstallationDataReader.getString(PREF_BBE_URLS, "");
        BBEUrls bBEUrls;

        try {
            bBEUrls = App.getInstance().gson.fromJson(json, BBEUrls.class);
        } catch (Exception e) {
            Log.e("CasinoApp", "Problem parsing url json: " + json);
            bBEUrls = null;
        }

        return bBEUrls;
    }

    /**
     * Token setters use apply, so the in-memory value updates at once while the disk write happens
     * later.
     */
    public void setUserAccessToken(String accessToken) {
        mGlobalDataWriter.putString(PREF_USER_ACCESS_TOKEN, accessToken).apply();
    }

    public String getUserAccessToken() {
        return mGlobalDataReader.getString(PREF_USER_ACCESS_TOKEN, null);
    }

    public void setUserRefreshToken(String refreshToken) {
        mGlobalDataWriter.putString(PREF_USER_REFRESH_TOKEN, refreshToken).apply();
    }

    public String getUserRefreshToken() {
        return mGlobalDataReader.getString(PREF_USER_REFRESH_TOKEN, null);
    }

    public void setUserSSORefreshToken(String ssoToken) {mGlobalDataWriter.putString(PREF_USER_SSO_REFRESH_TOKEN, ssoToken).apply();}
    public String getUserSSORefreshToken() {return mGlobalDataReader.getString(PREF_USER_SSO_REFRESH_TOKEN, null);}

    public void setLastEmail(String email, String password) {
        mGlobalDataWriter.putString(PREF_LAST_EMAIL, email).commit();
    }

    public String getLastEmail() {
        return mGlobalDataReader.getString(PREF_LAST_EMAIL, "");
    }

    public void setSoundsEnabled(boolean enabled) {
        mGlobalDataWriter.putBoolean(PREF_SOUNDS_ENABLED, enabled).commit();
    }

    public boolean getSoundsEnabled() {
        return mGlobalDataReader.getBoolean(PREF_SOUNDS_ENABLED, true);
    }

    /**
     * Kept as text; the getter falls back to "1" when nothing is stored.
     */
    public void setFBCoinsGiftAmount(String amount) {
        mGlobalDataWriter.putString(PREF_FB_GIFT_COINS_AMOUNT, amount).commit();
    }

    public String getFBCoinsGiftAmount() {
        return mGlobalDataReader.getString(PREF_FB_GIFT_COINS_AMOUNT, "1");
    }

    public void setDefaultOrganization(String dorg) {
        mGlobalDataWriter.putString(PREF_CASINO_ORGANIZATION, dorg).commit();
    }

    public String getDefaultOrganization() {
        return mGlobalDataReader.getString(PREF_CASINO_ORGANIZATION, Integer.toString(APP_ID));
    }

    public void setDefaultCasinoProperty(String dcp) {
        mGlobalDataWriter.putString(PREF_CASINO_PROPERTY, dcp).commit();
    }

    public String getDefaultCasinoProperty() {
        return mGlobalDataReader.getString(PREF_CASINO_PROPERTY, "1");
    }

    public void setDefaultCasinoPropertyName(CasinoProperty cp) {
        mGlobalDataWriter.putString(PREF_CASINO_PROPERTY_NAME, cp.propertyName).commit();
    }

    public String getDefaultCasinoPropertyName() {
        return mGlobalDataReader.getString(PREF_CASINO_PROPERTY_NAME, "");
    }

    /**
     * An empty name is returned as is; any other name comes back lower-cased.
     */
    public String getDefaultCasinoPropertyNameLC() {
        String dcpn = getDefaultCasinoPropertyName();

        if (!dcpn.isEmpty()) {
            dcpn = dcpn.toLowerCase();

        }

        return dcpn;
    }

    public void setVFXParticlesEnabled(boolean vfxParticlesEnabled) {
        mGlobalDataWriter.putBoolean(PREF_VFX_PARTICLES_ENABLED, vfxParticlesEnabled).commit();
    }

    public boolean getVFXParticlesEnabled() {
        return mGlobalDataReader.getBoolean(PREF_VFX_PARTICLES_ENABLED, true);
    }

    public void setVFXAnimationsEnabled(boolean vfxAnimationsEnabled) {
        mGlobalDataWriter.putBoolean(PREF_VFX_ANIMATIONS_ENABLED, vfxAnimationsEnabled).commit();
    }

    public boolean getVFXAnimationsEnabled() {
        return mGlobalDataReader.getBoolean(PREF_VFX_ANIMATIONS_ENABLED, true);
    }

    /**
     * Looks only in the global file; keys kept in the installation or single-purpose files report
     * false here.
     */
    public boolean checkForKey(String s) {
        return mGlobalDataReader.contains(s);
    }

    public String getUserEmail() {
        return mGlobalDataReader.getString(PREF_USER_EMAIL, null);
    }

    public void setUserEmail(String emailAddress) {
        mGlobalDataWriter.putString(PREF_USER_EMAIL, emailAddress).commit();
    }

    /**
     * Every double-quote character is stripped from the stored id, so a stored 42 wrapped in quote
     * marks reads back as 42; null when no id is stored.
     */
    public String getUserId() {
        return mGlobalDataReader.getString(PREF_USER_ID, null) != null ? mGlobalDataReader.getString(PREF_USER_ID, null).replace("\"", "") : null;
    }

    /**
     * All four values are batched and committed once; putting null removes a key, so each getter
     * falls back to its null default.
     */
    public void clearLoginCredentials(){
        mGlobalDataWriter.putString(PREF_USER_ID, null);
        mGlobalDataWriter.putString(PREF_USER_ACCESS_TOKEN, null);
        mGlobalDataWriter.putString(PREF_USER_REFRESH_TOKEN, null);
        mGlobalDataWriter.putString(PREF_USER_SSO_REFRESH_TOKEN, null);
        mGlobalDataWriter.commit();
    }

    /**
     * s must not be null, since replace is called on it; quotes are stripped before storing,
     * matching what getUserId does on read.
     */
    public void setUserId(String s) {

        String cleanedString = s.replace("\"", "");

        mGlobalDataWriter.putString(PREF_USER_ID, cleanedString).commit();

        // Update our xtreme push external id
        try {
            // The id is also passed to the push connector reached through the current activity; a
            // null activity or connector raises the caught NullPointerException, and the stored id
            // stays in place.
            App.getInstance().getCurrentActivity().getPushConnector().setExternalId(cleanedString);
        } catch (NullPointerException e) {

            Log.e("CasinoApp", "XTreme Push not initialized yet");
        }
    }

    /**
     * Reads the same way as getUserId: quotes stripped, null when unset.
     */
    public String getFID() {
        return mGlobalDataReader.getString(PREF_USER_FID, null) != null ? mGlobalDataReader.getString(PREF_USER_FID, null).replace("\"", "") : null;
    }

    public void setFID(String s) {
        String cleanedString = s.replace("\"", "");
        mGlobalDataWriter.putString(PREF_USER_FID, cleanedString).commit();
    }

    /**
     * Empties the global file while carrying selected values across; every value to keep is read
     * before the clear, since afterwards the getters return their defaults.
     */
    public void clearAll() {
        this.clearAllGeneralMessages();
        String userAccessToken = this.getUserAccessToken();
        String userId = this.getUserId();

        boolean userInitialLogin;

        // Needs the app client to have a current user; the dev flag and type are taken from that
        // user object, not from the stored preferences.
        boolean isDevUser = App.getInstance().bbeClient.getAppDataManager().getUser().isDevUser();
        boolean useProdUrl = this.useProdURL();
        boolean userCurrentlyLoggedIn = getUserCurrentlyLoggedIn();
        userInitialLogin = getUserInitialLogin();

        String userType = "";

        // Any failure reading the type leaves it as "", which is then stored as the last user
        // type.
        try {
            userType = App.getInstance().bbeClient.getAppDataManager().getUser().getUserType().toString();
        } catch (Exception e) {
            userType = "";
        }

        // apply updates the in-memory values at once and writes to disk later, so every restore
        // below starts from an empty global file.
        mGlobalDataWriter.clear().apply();

        // The initial-login flag is restored in every case.
        setUserInitialLogin(userInitialLogin);

        // The logged-in flag survives only for a guest user; for any other type it reverts to its
        // false default.
        if (App.getInstance().bbeClient.getAppDataManager().getUser().getUserType() == User.UserType.GUEST)
            setUserCurrentlyLoggedIn(userCurrentlyLoggedIn);

        // The dev flag and prod URL choice are restored only when the user is a dev user and the
        // switcher feature is on; otherwise the prod URL choice falls back to its true default.
        if (isDevUser && FeatureMatrix.getInstance().featureEnabled("prod_dev_switcher")) {
            setDevUser();
            setUseProdURL(useProdUrl);
        }

        // Records the type the user had before the clear, readable afterwards through
        // getLastUserType.
        setLastUserType(userType);

    }

    private void setStarGuestLogout(String userAccessToken, String userId) {
        setUserId(userId);
        setUserAccessToken(userAccessToken);
        setUserCurrentlyLoggedIn(false);
        setPrefTutorialComplete(true);
        setPrefTutorialStatusReported(true);
    }

    public boolean getBbeDebugLogin() {
        return mGlobalDataReader.getBoolean(PREF_USE_BBE_LOGIN, false);
    }

    public void setUseBbeDebugLogin(boolean useBbeDebugLogin) {
        mGlobalDataWriter.putBoolean(PREF_USE_BBE_LOGIN, useBbeDebugLogin);
        mGlobalDataWriter.commit();
    }

    public boolean getRemainLoggedIn() {
        // Defaults to true when never set.
        return mGlobalDataReader.getBoolean(PREF_REMAIN_LOGGED_IN, true);
    }

    public void setRemainLoggedIn(boolean use) {
        mGlobalDataWriter.putBoolean(PREF_REMAIN_LOGGED_IN, use).commit();
    }

    public String getJwt() {
        String jwt;

        int sdk = Build.VERSION.SDK_INT;

        // Returns "" rather than null when no token is stored.
        jwt = mGlobalDataReader.getString(PREF_JWT, "");

        return jwt;
    }

    public void setJwt(String jwt) {
        int sdk = Build.VERSION.SDK_INT;

        mGlobalDataWriter.putString(PREF_JWT, jwt).commit();
    }

    public boolean useProdURL() {
        // Defaults to true, so production URLs are used until setUseProdURL(false) is stored.
        return mGlobalDataReader.getBoolean(PREF_USE_PROD_URL, true);
    }

    public void setUseProdURL(boolean prodURL) {
        mUseProdURL = prodURL;
        mGlobalDataWriter.putBoolean(PREF_USE_PROD_URL, mUseProdURL).commit();
    }

    public String getCasinoId() {
        return mGlobalDataReader.getString(PREF_CASINO_ID, "");
    }

    public void setCasinoId(String id) {
        mGlobalDataWriter.putString(PREF_CASINO_ID, id).commit();
    }

    public boolean getUserInitialLogin() {
        return mGlobalDataReader.getBoolean(PREF_USER_INITIAL_LOGIN, false);
    }

    public void setUserInitialLogin(boolean value) {
        mGlobalDataWriter.putBoolean(PREF_USER_INITIAL_LOGIN, value).commit();
    }

    public void setNotificationsNewUserNumber() {
        // Read, add one, write: a stored count of 2 becomes 3. apply updates the in-memory value
        // at once, so back-to-back calls on one thread each see the previous increment.
        int numberOfNotificationsNewUser = mNumberOfNotificationsNewUserReader.getInt(NOTIFICATIONS_NEW_USER, 0);
        numberOfNotificationsNewUser++;
        mNumberOfNotificationsNewUserWriter.putInt(NOTIFICATIONS_NEW_USER, numberOfNotificationsNewUser);
        mNumberOfNotificationsNewUserWriter.apply();
    }

    public int getNumberOfNotificationsNewUser() {
        int numberOfNotificationsNewUser = mNumberOfNotificationsNewUserReader.getInt(NOTIFICATIONS_NEW_USER, 0);
        return numberOfNotificationsNewUser;
    }

    /**
     * currentTimeMillis() is wall-clock time, so the stamp stays comparable across reboots.
     */
    public void setUserSendGiftsTimeStamp() {
        long currentTimeStamp = System.currentTimeMillis();
        mGlobalDataWriter.putLong(PREF_FB_GIFTS_LAST_TIMESTAMP, currentTimeStamp).commit();
    }

    /**
     * True once more than four hours have passed since the stored stamp.
     * With no stamp stored, the difference equals the current wall-clock time.
     */
    public boolean canPlayerSendGifts() {
        // Worked example: with a stamp of 1,000,000 ms, a clock of 15,400,000 gives a gap equal to
        // the interval and returns false, while 15,400,001 returns true.
        long lastTimeStamp = mGlobalDataReader.getLong(PREF_FB_GIFTS_LAST_TIMESTAMP, 0);
        long currentTimeElapsed = System.currentTimeMillis();

        return ((currentTimeElapsed - lastTimeStamp) > GIFT_SEND_INTERVAL);
    }

    public void setFBToken(String s){
        mGlobalDataWriter.putString(PREF_FB_TOKEN, s).commit();
    }

    public String getFBToken(){
        return mGlobalDataReader.getString(PREF_FB_TOKEN, "");
    }

    public boolean isDevUser() {
        return mGlobalDataReader.getBoolean(PREF_DEV_USER, false);
    }

    /**
     * Only ever sets the flag; it is cleared by the constructor when the switcher feature is off,
     * or by clearAll unless clearAll restores it.
     */
    public void setDevUser() {
        mGlobalDataWriter.putBoolean(PREF_DEV_USER, true).apply();
    }

    public void setUserType(User.UserType userType) {
        // Stored by enum constant name so getUserType can rebuild it with valueOf.
        mUserTypeWriter.putString(USER_TYPE, userType.name());
        mUserTypeWriter.apply();
    }


    public User.UserType getUserType() {

        // The text "null" is the unset sentinel and maps to a Java null; any other stored text
        // must be an exact constant name, or valueOf throws IllegalArgumentException.
        String tempUserType = mUserTypeReader.getString(USER_TYPE, "null");

        if (tempUserType.contentEquals("null")) {
            return null;
        } else {
            return User.UserType.valueOf(tempUserType);
        }

    }

    public void markAsSentAppsFlyerDataContent() {
        // Kept in its own file, so clearAll never resets it.
        mAffIdWasSentWriter.putBoolean(AFF_ID_SENT_TO_SERVER, true);
        mAffIdWasSentWriter.apply();
    }

    public boolean getAppsFlyerDataContentSent() {
        return mAffIdWasSentReader.getBoolean(AFF_ID_SENT_TO_SERVER, false);
    }

    public void setBonusLinkAsSent() {
        // Kept in its own file as well, so it also survives clearAll.
        mBonusLinkSentWriter.putBoolean(BONUS_LINK_REDEEMED, true);
        mBonusLinkSentWriter.apply();
    }

    public boolean getAppsFlyerBonusLinkSent() {
        return mBonusLinkSentReader.getBoolean(BONUS_LINK_REDEEMED, false);
    }

    public void setUserCurrentlyLoggedIn(boolean isUserCurrentlyLoggedIn) {
        // Cleared by clearAll except for guest users, whose value is carried over.
        mGlobalDataWriter.putBoolean(USER_CURRENTLY_LOGGED_IN, isUserCurrentlyLoggedIn).commit();
    }

    public boolean getUserCurrentlyLoggedIn() {
        return mGlobalDataReader.getBoolean(USER_CURRENTLY_LOGGED_IN, false);
    }

    public boolean getPrefTutorialComplete() {
        return mGlobalDataReader.getBoolean(PREF_TUTORIAL_COMPLETE, false);
    }

    public void setPrefTutorialComplete(boolean complete) {
        mGlobalDataWriter.putBoolean(PREF_TUTORIAL_COMPLETE, complete).commit();
    }

    public boolean getPrefTutorialStatusReported() {
        return mGlobalDataReader.getBoolean(PREF_TUTORIAL_STATUS_REPORTED, false);
    }

    public void setPrefTutorialStatusReported(boolean reported) {
        mGlobalDataWriter.putBoolean(PREF_TUTORIAL_STATUS_REPORTED, reported).commit();
    }

    public void addGeneralMessage(GeneralMessage message) {
        // Messages are keyed by their JSON text, so two messages with identical JSON are stored
        // once; the stored set is copied first because the set returned by getStringSet must not
        // be modified.
        String json = message.toJson();
        Set<String> messagesSet = new HashSet(mGlobalDataReader.getStringSet(PREF_GENERAL_MESSAGES, new HashSet()));
        if (!messagesSet.contains(json)) {
            messagesSet.add(json);
        }
        mGlobalDataWriter.putStringSet(PREF_GENERAL_MESSAGES, messagesSet).apply();

    }

    /**
     * Returns whichever entry the set iterates first, since a HashSet keeps no insertion order;
     * the message stays stored until clearGeneralMessage removes it, so repeated calls can return
     * the same one, and null comes back when the set is empty.
     */
    public GeneralMessage retrieveNextGeneralMessage() {
        Gson gson = new Gson();
        Set<String> messagesSet = new HashSet(mGlobalDataReader.getStringSet(PREF_GENERAL_MESSAGES, new HashSet()));
        if (messagesSet.size() > 0) {
            String messageJsonString = messagesSet.toArray(new String[messagesSet.size()])[0];
            GeneralMessage message = (gson.fromJson(messageJsonString, GeneralMessage.class));
            return message;
        }
        return null;
    }

    public void clearGeneralMessage(GeneralMessage message) {
        // Removal matches on exact JSON text, so message.toJson() must produce the same string it
        // did when the message was added.
        String json = message.toJson();
        Set<String> messagesSet = new HashSet(mGlobalDataReader.getStringSet(PREF_GENERAL_MESSAGES, new HashSet()));
        if (messagesSet.contains(json)) {
            messagesSet.remove(json);
        }
        mGlobalDataWriter.putStringSet(PREF_GENERAL_MESSAGES, messagesSet).apply();
    }

    /**
     * Stores an empty set rather than removing the key; clearAll calls this before it clears the
     * global file.
     */
    private void clearAllGeneralMessages(){

        Set<String> messagesSet = new HashSet(mGlobalDataReader.getStringSet(PREF_GENERAL_MESSAGES, new HashSet()));
        messagesSet.clear();
        mGlobalDataWriter.putStringSet(PREF_GENERAL_MESSAGES, messagesSet).apply();
    }

    /**
     * Steps are held as one JSON object keyed by step number as text; an empty or missing string
     * makes Gson return null, so callers check for null.
     */
    public HashMap<String, FTUEElement> getTutorialSteps() {
        String json = mGlobalDataReader.getString(PREF_TUTORIAL_STEPS, "");
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, FTUEElement>>() {
        }.getType();
        HashMap<String, FTUEElement> steps = gson.fromJson(json, type);

        return steps;
    }

    /**
     * Adds the step only if its number is new and writes only then; an existing entry is not
     * replaced. Example: step 3 is stored under "3", and a second add of step 3 writes nothing.
     */
    public void addTutorialStep(FTUEElement step) {
        HashMap<String, FTUEElement> steps = getTutorialSteps();

        if (steps == null) {
            steps = new HashMap<String, FTUEElement>();
        }
        boolean dirty = false;
        if (!steps.containsKey(Integer.toString(step.getStepNumber()))) {
            steps.put(Integer.toString(step.getStepNumber()), step);
            dirty = true;
        }

        if (dirty) {
            updateTutoralSteps(steps);
        }
    }

    /**
     * Replaces the whole stored map; apply makes the new map visible to getTutorialSteps at once.
     */
    public void updateTutoralSteps(HashMap<String, FTUEElement> steps) {
        Gson gson = new Gson();
        String steps_json = gson.toJson(steps);
        mGlobalDataWriter.putString(PREF_TUTORIAL_STEPS, steps_json).apply();
    }

    public void clearAllTutorialSteps() {
        // Storing "" makes getTutorialSteps return null again, the same as a fresh install.
        mGlobalDataWriter.putString(PREF_TUTORIAL_STEPS, "").apply();
    }

    public FTUEElement getTutorialStep(int stepId) {
        // Returns null when no map is stored or the number is not in it.
        HashMap<String, FTUEElement> steps = getTutorialSteps();
        if (steps != null && steps.containsKey(Integer.toString(stepId))) {
            FTUEElement step = steps.get(Integer.toString(stepId));
            return step;
        } else {
            return null;
        }
    }

    /**
     * Overwrites the step stored under its number. A new step map is started when none is stored
     * yet. Any exception is swallowed.
     */
    public void setStepComplete(FTUEElement step) {
        try {
            HashMap<String, FTUEElement> steps = getTutorialSteps();
            if (steps == null) {
                steps = new HashMap<String, FTUEElement>();
            }
            steps.put(Integer.toString(step.getStepNumber()), step);

            updateTutoralSteps(steps);
        } catch (Exception e) {
        }
    }

    public void setCurrentVersion(String currentVersion) {
        // Kept in the global file, so clearAll resets it to "".
        mGlobalDataWriter.putString(PREF_GAME_VERSION, currentVersion).apply();
    }

    public String getCurrentVersion() {
        return mGlobalDataReader.getString(PREF_GAME_VERSION, "");
    }

    public String getLastUserType(){
        // Returns "" until clearAll or setLastUserType stores a value.
        return mGlobalDataReader.getString(PREF_LAST_LOGIN_USER_TYPE, "");
    }

    public void setLastUserType(String s){
        mGlobalDataWriter.putString(PREF_LAST_LOGIN_USER_TYPE, s).commit();
    }

    public void setChallengeStarted(boolean challengeStarted) {
        mGlobalDataWriter.putBoolean(CHALLENGE_STARTED, challengeStarted).commit();
    }

    public boolean getChallengeStarted() {
        return mGlobalDataReader.getBoolean(CHALLENGE_STARTED, false);
    }

    public void setRateUsLastVersionShowed(String version) {
        // Rate-us values live in the installation file, so they persist through clearAll.
        mInstallationDataWriter.putString(LAST_VERSION_RATE_US_SHOWED, version).apply();
    }

    public String getRateUsLastVersionShowed() {
        return mInstallationDataReader.getString(LAST_VERSION_RATE_US_SHOWED, "");
    }

    public void setCanShowRateUS(boolean canShowRateUS) {
        mInstallationDataWriter.putBoolean(CAN_SHOW_RATE_US, canShowRateUS).apply();
    }

    public boolean getCanShowRateUS() {
        // Defaults to false, so the prompt stays off until a caller enables it.
        return mInstallationDataReader.getBoolean(CAN_SHOW_RATE_US, false);
    }

    public void setRateUsRemindMeLater(boolean remindMeLater) {
        mInstallationDataWriter.putBoolean(RATE_US_REMIND_ME_LATER, remindMeLater).apply();
    }

    public boolean getRateUsRemindMeLater() {
        return mInstallationDataReader.getBoolean(RATE_US_REMIND_ME_LATER, false);
    }

    public AnalyticEvent getNextQueuedAnalyticEvent() {
        return null;
    }

    public void giveUpOnEvent(AnalyticEvent analyticEvent) {
    }

    public void saveAnalyticsEvent(AnalyticEvent analyticEvent) {
    }
}
