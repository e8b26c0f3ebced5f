/*
 * Holds one reward offer as Gson fills it from short JSON keys, with points, end time and
 * remaining redeems kept as raw strings. getImageUrl builds the thumbnail address from the
 * app-wide rewards base URL and the initial property's id. Two static lookups map a category id
 * string to a drawable resource and a color resource for display.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;

public class RewardOffer {

    @SerializedName("rid")
    public String id;

    @SerializedName("cat_name")
    public String categoryName;

    @SerializedName("cat_icon")
    public String categoryIcon;

    @SerializedName("rc_id")
    public String categoryId;

    @SerializedName("lpts")
    public String loyaltyPoints;

    @SerializedName("rname")
    public String title;

    @SerializedName("thumb")
    public String imagePath;

    @SerializedName("endtime")
    public String offerLimit;

    @SerializedName("remainingredeems")
    public String remainingRedeems;

    @SerializedName("monthly")
    public String monthly;

    @SerializedName("propertyId")
    public String propertyId;

    /**
     * Category ids arrive as strings, so the lookups below compare them with equals against these
     * constants rather than as numbers.
     */
    public static final String CAT_ACCOMMODATION = "1";
    public static final String CAT_DINING = "2";
    public static final String CAT_CASINO = "3";
    public static final String CAT_ENTERTAINMENT = "4";
    public static final String CAT_COINS = "5";
    public static final String CAT_GIFT_CARDS = "6";


    public RewardOffer() {

    }

    /**
     * Joins the base URL, the initial property id, a slash and imagePath, so a base B, property 12
     * and thumb a.png give B12/a.png. The id comes from the app's initial property info, not from
     * this offer's own propertyId field.
     */
    public String getImageUrl() {
        return App.getInstance().bbeClient.URLS.REWARDS_URL
                + App.getInstance().bbeClient.getAppDataManager().getInitialPropertyInfo().propertyId
                + "/"
                + imagePath;
    }

    /**
     * Null and unknown ids fall back to the bed drawable, as do accommodation, coins and gift
     * cards; only dining, casino and entertainment get their own icons.
     */
    public static int getCategoryDrawableId(String categoryId) {
        if (categoryId == null) return R.drawable.ui_rw_bed;

        if (categoryId.equals(CAT_ACCOMMODATION)) {
            return R.drawable.ui_rw_bed;
        } else if (categoryId.equals(CAT_DINING)) {
            return R.drawable.ui_rw_food;
        } else if (categoryId.equals(CAT_CASINO)) {
            return R.drawable.ui_rw_cards;
        } else if (categoryId.equals(CAT_ENTERTAINMENT)) {
            return R.drawable.ui_rw_reel;
        } else if (categoryId.equals(CAT_COINS)) {
            return R.drawable.ui_rw_bed;
        } else if (categoryId.equals(CAT_GIFT_CARDS)) {
            return R.drawable.ui_rw_bed;
        }
        return R.drawable.ui_rw_bed;
    }

    /**
     * Null and unknown ids fall back to colorPrimary; casino, coins and gift cards share the cards
     * color, so "5" returns reward_cards.
     */
    public static int getCategoryColor(String categoryId) {
        if (categoryId == null) return R.color.colorPrimary;

        if (categoryId.equals(CAT_ACCOMMODATION)) {
            return R.color.reward_bed;
        } else if (categoryId.equals(CAT_DINING)) {
            return R.color.reward_dinner;
        } else if (categoryId.equals(CAT_CASINO)) {
            return R.color.reward_cards;
        } else if (categoryId.equals(CAT_ENTERTAINMENT)) {
            return R.color.reward_reel;
        } else if (categoryId.equals(CAT_COINS)) {
            return R.color.reward_cards;
        } else if (categoryId.equals(CAT_GIFT_CARDS)) {
            return R.color.reward_cards;
        }
        return R.color.colorPrimary;
    }
}
