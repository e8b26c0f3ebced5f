/*
 * Store coin package model that Gson fills from a server object keyed by the strings "0" to "12",
 * with every field held as text except order. It can also be built from a DynamicTriggeredSale,
 * and it works out its image URL and a background name from the app's settings and resources.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

public class CurrencyPackage
{
    /************************************************************************
     ** Members
     ***********************************************************************/

    @SerializedName("0")
    public String name;

    @SerializedName("1")
    public String flag;

    @SerializedName("2")
    public String image;

    @SerializedName("3")
    public String percentBonus;

    @SerializedName("4")
    public String originalPrice;

    @SerializedName("5")
    public String price;

    @SerializedName("6")
    public String totalAmount;

    @SerializedName("7")
    public String beforeBonusAmount;

    @SerializedName("8")
    public String bonusAmount;

    @SerializedName("9")
    public String loyaltyBonus;

    @SerializedName("10")
    public String id;

    @SerializedName("11")
    public String iabSku;

    @SerializedName("12")
    public int order;


    /**
     * Joins the store base URL and the image field directly with no separator, so any slash must
     * already be part of one of them.
     */
    public String getImageUrl()
    {
        return App.getInstance().bbeClient.URLS.STORE_URL + image;
    }

    // resolves the background name from a string resource named after the image, with a default fallback
    public String getCPBGImage()
    {
        int cpResId = App.getInstance().getResources().getIdentifier(image, "string", App.getInstance().getPackageName());
        // getIdentifier returns 0 when no string resource has that name, which falls through to
        // the default; a resource that exists but is empty also gets the default.
        if (cpResId > 0)
        {
            String resStr = App.getInstance().getResources().getString(cpResId);
            if (!resStr.isEmpty())
            {
               return resStr;
            }
        }
        return "ui_coinpackage_bg_6";
    }

    public String getCoinBonusPercent()
    {
        return percentBonus;
    }

    /**
     * Copies only the sale's description, image, bonus percent, prices and SKU, turning numbers
     * into text: bonusPercent 25 gives "25" and currPrice 4.99f gives "4.99". The other text
     * fields stay null and order stays 0.
     */
    public CurrencyPackage(DynamicTriggeredSale dts)
    {
        name = dts.description;
        image = dts.image;
        percentBonus = String.valueOf(dts.bonusPercent);
        originalPrice = String.valueOf(dts.origPrice);
        price = String.valueOf(dts.currPrice);
        iabSku = dts.sku;
    }
}
