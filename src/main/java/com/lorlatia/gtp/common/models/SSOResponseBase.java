/*
 * Carries a sign-on result as Gson fills it: a success flag, session, player and property ids, SSO
 * tokens, a restart token, a message and error details.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class SSOResponseBase {

    @SerializedName("success")
    public boolean success;

    @SerializedName("sessionId")
    public String sessionId;

    @SerializedName("casinoId")
    public String casinoId;

    @SerializedName("ssoAccessToken")
    public String ssoAccessToken;

    @SerializedName("ssoRefreshToken")
    public String ssoRefreshToken;

    @SerializedName("restartToken")
    public String restartToken;

    @SerializedName("msg")
    public String msg;

    @SerializedName("playerId")
    public String playerId;

    @SerializedName("propertyId")
    public String propertyId;

    @SerializedName("ssoAccountActivationRedirectionURL")
    public String reDirUrl;

    @SerializedName("error_code")
    public String error_code;

    @SerializedName("error")
    public String error;

    /**
     * The three constants are candidate values for login_type; that field has no annotation, so
     * Gson reads it from a JSON key of the same name if one is present.
     */
    public static final String SSO_TYPE_TOKEN = "ssoToken";
    public static final String SSO_TYPE_AUTH = "authCode";
    public static final String SSO_TYPE_REFRESH = "refreshToken";
    public String login_type;
}
