/*
 * Gson model of one welcome news card keyed by numeric JSON names, with the image path resolved
 * against the client's welcome news base URL.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class WelcomeNews {
    @SerializedName("0")
    public String title;

    @SerializedName("1")
    public String subtitle;

    @SerializedName("2")
    public String image;

    @SerializedName("3")
    public String showButton;

    @SerializedName("4")
    public String action;

    @SerializedName("5")
    public String buttonText;

    public String getImageUrl() {
        return App.getInstance().bbeClient.URLS.WELCOME_NEWS_URL+image;
    }
    public boolean shouldShowButton() {
        // Only the exact lowercase string "yes" shows the button.
        return showButton.equals("yes");
    }

}
