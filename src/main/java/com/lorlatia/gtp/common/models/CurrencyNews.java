/*
 * Gson model of a currency sale news item whose fields arrive under the positional keys "0" to
 * "4". getImageUrl joins the image name to the sale banner base URL.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class CurrencyNews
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

    public CurrencyNews()
    {
    }

    /**
     * Joins the sale banner base and the image name with no separator, so "base/" plus "sale.png"
     * gives "base/sale.png". The app-wide URL settings must be loaded first.
     */
    public String getImageUrl()
    {
        return App.getInstance().bbeClient.URLS.SALE_BANNER_URL + image;
    }
}
