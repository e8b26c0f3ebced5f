/*
 * Gson model of a watch-to-earn video and the server's reply about it: the video url and id, a
 * nested reward with amount, currency and provider, and success and error fields.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class WatchAndLearnVideo {

    public static String ERROR_CODE_ALREADY_WATCHED = "Ads_waes_1";

    @SerializedName("url")
    public String url;

    @SerializedName("videoId")
    public String videoId;

    /**
     * Takes the text after the first '=' and before any '&', so "watch?v=abc&t=5" yields "abc".
     * Returns null for a null url or one without '='.
     */
    public String getYouTubeId() {
        String toReturn = this.url;
        if (toReturn == null) {
            return null;
        }
        String[] parts = toReturn.split("=");
        if (parts.length >= 2) {
            if (parts[1].contains("&")) {
                return parts[1].split("&")[0];
            }
            return parts[1];
        }
        return null;
    }

    /**
     * Provider is read from and written to the nested reward, not the top-level provider field.
     */
    public String getProvider() {
        return reward.provider;
    }

    public void setProvider(String provider) {
        this.reward.provider = provider;
    }

    @SerializedName("provider")
    public String provider;

    @SerializedName("reward")
    public Reward reward;

    public class Reward
    {
        @SerializedName("amount")
        public String amount;

        @SerializedName("currency")
        public String currency;

        @SerializedName("provider")
        public String provider;

    }

    @SerializedName("success")
    public boolean success;

    @SerializedName("msg")
    public boolean successMessage;

    @SerializedName("error")
    public String error;

    @SerializedName("error_code")
    public String errorCode;

}
