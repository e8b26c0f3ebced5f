/*
 * Holds a reward offer's detail response and builds addresses for up to three images from the
 * rewards base URL and the initial property's id. getImageUrls calls getImageUrl for each slot and
 * keeps only the non-null results.
 */
package com.lorlatia.gtp.common.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.common.App;

import java.util.ArrayList;
import java.util.List;

//{
//		   "success":true,
//		   "offerDetails":{
//		      "r_id":"seeded",
//		      "rewardname":"$10 Match play",
//		      "rdesc":"One step up Match play \u2013 $10 at X levels on 14\/1\/2014",
//		      "terms":"You must print out your Match Play and present it on arrival in the property to receive the offer",
//		      "pointsneeded":"10",
//		      "rewardtype":"coins",
//		      "amount":"10",
//		      "rc_id":"matchplay",
//		      "thumbnail":"us_image.png",
//		      "featured":"",
//		      "img1":"01aprilfoostlesoffer.jpg",
//		      "img2":"",
//		      "img3":"",
//		      "redeemtime":"",
//		      "redeemamount":"1",
//		      "exclusive":"",
//		      "cat_icon":"Reward_matchplays",
//		      "subtitle":"One step up Match play \u2013 $10 at X levels on 14\/1\/2014"
//		   }
//}

public class RewardDetail
{
    @SerializedName("success") public boolean success;
    /**
     * Numeric values such as pointsneeded and amount stay as text, matching the quoted values in
     * the sample.
     */
    @SerializedName("offerDetails") public OfferDetails details;

    public class OfferDetails
    {
        @SerializedName("r_id")           public String id;
        @SerializedName("rewardname")     public String title;
        @SerializedName("rdesc")          public String description;
        @SerializedName("terms")          public String terms;
        @SerializedName("pointsneeded")   public String pointsneeded;
        @SerializedName("rewardtype")     public String rewardtype;
        @SerializedName("amount")         public String amountObtained;
        @SerializedName("rc_id")          public String rc_id;
        @SerializedName("thumbnail")      public String thumbnail;
        @SerializedName("featured")       public String featured;
        @SerializedName("img1")           public String img1;
        @SerializedName("img2")           public String img2;
        @SerializedName("img3")           public String img3;
        @SerializedName("redeemtime")     public String redeemtime;
        @SerializedName("redeemamount")   public String redeemamount;
        @SerializedName("exclusive")      public String exclusive;
        @SerializedName("cat_icon")       public String cat_icon;
        @SerializedName("subtitle")       public String subtitle;
    }

    /**
     * Appends the label to pointsneeded, so "10" gives "10 loyalty points". details must be
     * non-null here, unlike in getImageUrl, which checks it.
     */
    public String getCostDescription()
    {
        return details.pointsneeded + " loyalty points";
    }

    public String getImageUrl(int n)
    {
        if (details == null)
            return null;

        // Slots 0 to 2 map to img1 to img3. Any other n leaves the empty string, so the method
        // returns null.
        String img = "";
        switch (n)
        {
            case 0:
                img = details.img1;
                break;
            case 1:
                img = details.img2;
                break;
            case 2:
                img = details.img3;
                break;
        }

        // Null or empty names give null, so absent images produce no address.
        if (img == null || img.isEmpty())
            return null;

        // Logs the same address that is returned, built from REWARDS_URL, the property id, a slash
        // and the file name. For example, img1.jpg at property 7 gives REWARDS_URL + "7/img1.jpg".
        Log.d("GamingResort", "RewardOfferDetails: ImageURL " + App.getInstance().bbeClient.URLS.REWARDS_URL
                + App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo().propertyId
                + "/" + img);
        return App.getInstance().bbeClient.URLS.REWARDS_URL
                + App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo().propertyId
                + "/" + img;
    }

    public String[] getImageUrls()
    {
        List images = new ArrayList<String>();
        {
            // Tries each slot in order and skips nulls, so the array holds zero to three URLs. For
            // example, img1 "a.jpg", img2 "" and img3 "c.jpg" give two.
            for (int n=0; n<3; n++)
            {
                String url = getImageUrl(n);
                if (url != null)
                {
                    images.add(url);
                }
            }
        }

        return (String[])images.toArray(new String[images.size()]);
    }
}
