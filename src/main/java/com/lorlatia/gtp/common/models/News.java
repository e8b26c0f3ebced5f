/*
 * Carries one news item whose fields arrive under the positional keys "0" to "7", and builds its
 * image address from the client's advert base URL.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class News
{
    @SerializedName("0")
    public String title;

    @SerializedName("1")
    public String description;

    @SerializedName("2")
    public String image;

    @SerializedName("3")
    public boolean showButton;

    @SerializedName("4")
    public String action;

    @SerializedName("5")
    public String buttonText;

    @SerializedName("6")
    public String overlayImage;

    @SerializedName("7")
    public String providerImage;


    /**
     * Appends image to ADVERT_URL unchanged. A null image still concatenates, so the result ends
     * in the text null.
     */
    public String getImageUrl()
    {
        return App.getInstance().bbeClient.URLS.ADVERT_URL + image;
    }

    public String getOverlayImage() { return overlayImage; }
    public String getProviderImage() { return providerImage; }
}
