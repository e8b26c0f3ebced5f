/*
 * Holds the single sign-on login and sign-up addresses, read from JSON into private fields and
 * exposed through getters. The login URL, redirect URI and redirect auth parameter also have
 * setters, while the sign-up URL can only be read once parsed.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class SSOLinks extends SSOLinksBase {
    @SerializedName("ssoLoginURL")
    private String ssoLoginURL;

    @SerializedName("ssoLoginRedirectURI")
    private String ssoLoginRedirectURI;

    @SerializedName("ssoLoginRedirectAuthParam")
    private String ssoLoginRedirectAuthParam;

    @SerializedName("ssoSignUpURL")
    private String ssoSignUpURL;

    /**
     * The empty constructor lets Gson create the object before it sets the private fields by
     * reflection.
     */
    public SSOLinks() {

    }

    public String getSsoLoginURL() {
        return ssoLoginURL;
    }

    public void setSsoLoginURL(String ssoLoginURL) {
        this.ssoLoginURL = ssoLoginURL;
    }

    public String getSsoLoginRedirectURI() {
        return ssoLoginRedirectURI;
    }

    public void setSsoLoginRedirectURI(String ssoLoginRedirectURI) {
        this.ssoLoginRedirectURI = ssoLoginRedirectURI;
    }

    public String getSsoLoginRedirectAuthParam() {
        return ssoLoginRedirectAuthParam;
    }

    public void setSsoLoginRedirectAuthParam(String ssoLoginRedirectAuthParam) {
        this.ssoLoginRedirectAuthParam = ssoLoginRedirectAuthParam;
    }

    public String getSsoSignUpURL() {
        return ssoSignUpURL;
    }
}
