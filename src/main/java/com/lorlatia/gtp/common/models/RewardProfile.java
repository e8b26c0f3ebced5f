/*
 * Holds the player's reward profile as Gson fills it, with yes/no flags kept as strings and read
 * through two boolean helpers.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class RewardProfile {

    @SerializedName("name")
    public String name;

    @SerializedName("linkedCasinoId")
    public String linkedCasinoId;

    @SerializedName("loyaltyExpiryDate")
    public String loyaltyExpiryDate;

    @SerializedName("rewardProfileAction")
    public String rewardProfileAction;

    @SerializedName("displayRewardProfileScreen")
    public String displayRewardProfileScreen;

    @SerializedName("enableOrderCard")
    private String enableOrderCard;

    @SerializedName("linkButtonAction")
    public String linkButtonAction;

    @SerializedName("linkButtonLabel")
    public String linkButtonLabel;

    @SerializedName("registerLoyaltyCardWebURL")
    public String registerLoyaltyCardWebURL;

    @SerializedName("rewardsredeemed")

    public String redeemed;
    @SerializedName("rewardsbought")
    public String bought;

    @SerializedName("playerProfileInfo")
    public PlayerProfileInfo playerProfileInfo;

    public String getRewardProfileAction() {
        return rewardProfileAction;
    }

    /**
     * True when the raw value contains "yes" anywhere, case-sensitively, so "yes" passes but "Yes"
     * does not; the field must be non-null before this is called.
     */
    public boolean displayRewardProfileScreen() {
        return displayRewardProfileScreen.contains("yes");
    }

    /**
     * Lower-cases first, so "Yes" and "YES" count as true, unlike displayRewardProfileScreen; the
     * field is private and readable only through this method, and it must be non-null.
     */
    public boolean enableOrderCard() { return enableOrderCard.toLowerCase().contains("yes"); }

}
