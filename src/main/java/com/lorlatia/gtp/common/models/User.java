/*
 * Holds the signed-in player's profile, keeping some values only in memory and mirroring others
 * into the app-wide SharedPreferences wrapper from App.getInstance(). Id, Facebook id, email, user
 * type and the dev flag are written through to preferences on set. The Facebook id, user type and
 * dev flag are always read back from preferences, so they outlive a single User instance. Address,
 * state, terms, casino id and player status live only on this object.
 */
package com.lorlatia.gtp.common.models;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.data.SharedPreferences;

public class User {

    /**
     * Captured at construction, but the methods below fetch App.getInstance().sharedPreferences
     * afresh on each call.
     */
    private SharedPreferences mSharedPreferences;
    private String mUserId;
    private String mUserFBId;
    private String mUserEmail;
    private UserAddress mUserAddress;
    private String mCasinoId;
    private UserState mUserState;
    private TermsAndConditions mUserTOS;
    private UserType mUserType;
    private String playerStatus;

    public enum UserType {
        GUEST,
        REGISTERED,
        FACEBOOK,
        VERIFIED
    }

    public User() {
        App app = App.getInstance();
        mSharedPreferences = app.sharedPreferences;
    }

    public void setUserState(UserState userState) {
        mUserState = userState;
    }

    public UserState getUserState() {
        return mUserState;
    }

    public void setUserId(String userId) {
        // Quotes are stripped from the in-memory copy only; the raw value, quotes included, goes
        // to preferences until getUserId cleans it.
        mUserId = userId.replace("\"", "");
        App.getInstance().sharedPreferences.setUserId(userId);
    }

    /**
     * The in-memory id acts only as a gate: before setUserId it returns an empty string, and
     * afterwards the value comes from preferences with quotes removed and is written back cleaned.
     * Any exception, such as a null stored id, also yields an empty string.
     */
    public String getUserId() {
        if (mUserId == null)
            return "";
        else {
            try {
                String toReturn= App.getInstance().sharedPreferences.getUserId();
                toReturn = toReturn.replace("\"", "");
                App.getInstance().sharedPreferences.setUserId(toReturn);
                return toReturn;
            } catch (Exception e) {
                return "";
            }
        }
    }

    public void setFacebookID(String FacebookID) {
        mUserFBId = FacebookID;
        App.getInstance().sharedPreferences.setFID(FacebookID);
    }

    public String getFacebookID() {
        return App.getInstance().sharedPreferences.getFID();
    }

    public void setUserAddress(UserAddress userAddress) {
        mUserAddress = userAddress;
    }

    public UserAddress getUserAddress() {
        return mUserAddress;
    }

    /**
     * No field is kept; the type exists only in preferences, which is where getUserType reads it.
     */
    public void setUserType(UserType type) {
        App.getInstance().sharedPreferences.setUserType(type);
    }

    public String getUserEmail() {
        // Falls back to the stored email when none has been set on this instance.
        if(mUserEmail == null) {
            return App.getInstance().sharedPreferences.getUserEmail();
        }
        else {
            return mUserEmail;
        }
    }

    public void setUserEmail(String email) {
        mUserEmail = email;
        App.getInstance().sharedPreferences.setUserEmail(email);
    }

    public UserType getUserType() {
        return App.getInstance().sharedPreferences.getUserType();
    }

    public void setUserTOS(TermsAndConditions userTOS) {
        mUserTOS = userTOS;
    }

    public TermsAndConditions getUserTOS() {
        return mUserTOS;
    }

    /**
     * False when no terms object has been assigned; otherwise true if any of the app, property or
     * loyalty terms reports an update.
     */
    public boolean isUserTosChanged() {
        if (mUserTOS != null) {
            return mUserTOS.updatedAppTOS() || mUserTOS.updatedPropertyTOS() || mUserTOS.updatedLoyalyTOS();
        }
        return false;
    }

    public void setPlayerStatus(String playerStatus) {
        this.playerStatus = playerStatus;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }

    public String getCasinoId() {
        return mCasinoId;
    }

    public void setCasinoId(String casinoId) {
        this.mCasinoId = casinoId;
    }

    public boolean isDevUser() {
        return App.getInstance().sharedPreferences.isDevUser();
    }

    public void setDevUser() {
        App.getInstance().sharedPreferences.setDevUser();
    }
}
