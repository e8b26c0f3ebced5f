/*
 * Carries a success flag, an error code and message, a casino id, an email and SSO access and
 * refresh tokens, each filled by Gson from the matching JSON key.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class SSOLinkCardResponseBase {
    @SerializedName("success")
    public boolean success;

    @SerializedName("error_code")
    public String error_code;

    @SerializedName("error")
    public String error;

    @SerializedName("casinoId")
    public String casinoId;
    @SerializedName("email")
    public String email;
    @SerializedName("ssoAccessToken")
    public String ssoAccessToken;
    @SerializedName("ssoRefreshToken")
    public String ssoRefreshToken;
}
