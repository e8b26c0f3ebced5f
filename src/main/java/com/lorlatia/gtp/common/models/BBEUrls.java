/*
 * Gson model of the server-supplied base URLs: the API host, the image roots for each part of the
 * app, version-check links and an analytics settings map. Other models build image URLs by
 * appending a file name to one of these public fields. API calls go through getAPI, which joins
 * the private host with an endpoint. isSetup tells whether this configuration has been loaded,
 * judged by whether the host field arrived.
 */
package com.lorlatia.gtp.common.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class BBEUrls {

    @SerializedName("BbeURLHost")
    private String API_URL;

    @SerializedName("GameImageBaseURL")
    public String IMAGE_URL;

    @SerializedName("mobileGameAdvertImageBaseURL")
    public String mobileGameAdvertImageBaseURL;

    @SerializedName("mobileWebGameImageBaseURL")
    public String MOBILE_WEB_GAME_IMAGE_URL;

    @SerializedName("DynamicSalesImageBaseURL")
    public String DTS_IMAGE_URL;

    @SerializedName("SaleBannerImageBaseURL")
    public String SALE_BANNER_URL;

    @SerializedName("versionAndroidURL")
    public String VERSION_ANDROID_URL;

    @SerializedName("versionAmazonURL")
    public String VERSION_AMAZON_URL;

    @SerializedName("analyticsURL")
    public String ANALYTICS_URL;

    @SerializedName("ChallengeImageBaseURL")
    public String CHALLENGES_IMAGES_URL;

    @SerializedName("GameRoomsImageBaseURL")
    public String GAME_ROOMS_IMAGE_URL;

    @SerializedName("PackagesImageBaseURL")
    public String STORE_URL;

    @SerializedName("AdvertImageBaseURL")
    public String ADVERT_URL;

    @SerializedName("GameUnlockImageBaseURL")
    public String FEATURED_URL;

    @SerializedName("PropertyImageBaseURL")
    public String PROPERTY_IMAGE_URL;

    @SerializedName("RewardsImageBaseURL")
    public String REWARDS_URL;

    @SerializedName("WelcomeImageBaseURL")
    public String WELCOME_NEWS_URL;

    @SerializedName("analytics")
    public HashMap<String, String> analytics;

    public BBEUrls()
    {
    }

    /**
     * Joins the host and the endpoint with one slash; for example, host "h" and endpoint "login"
     * give "h/login". Every built path is also written to the debug log.
     */
    public String getAPI(String endpoint)
    {
        Log.d("SampleCasino", "BBEUrls: returning path " + API_URL + "/" + endpoint);
        return API_URL + "/" + endpoint;
    }

    /**
     * Only the presence of the host is checked. The other URL fields may still be null when this
     * returns true.
     */
    public boolean isSetup()
    {
        return API_URL != null;
    }

    /**
     * Enabled only when the map exists, has the "tracking_enabled" key and that value is exactly
     * "true". A missing key, or "TRUE" or "1", disables tracking.
     */
    public boolean isAnalyticsEnabled()
    {
        if(analytics == null) return false;

        if(analytics.containsKey("tracking_enabled"))
        {
            return analytics.get("tracking_enabled").contentEquals("true");
        }

        return false;
    }

}
