/*
 * Describes one reward the player has bought, as Gson fills it; cost, date and state stay raw
 * strings.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class RewardPurchased {

    @SerializedName("id")
    public String id;

    @SerializedName("rpid")
    public String rewardOfferId;

    @SerializedName("date")
    public String date;

    @SerializedName("desc")
    public String desc;

    @SerializedName("cost")
    public String cost;

    @SerializedName("terms")
    public String terms;

    @SerializedName("cat_icon")
    public String categoryIcon;

    @SerializedName("rc_id")
    public String categoryId;

    @SerializedName("state")
    public String state;

    /**
     * Primitive boolean, so an absent key leaves it false rather than null.
     */
    @SerializedName("showDetailsButton")
    public boolean showDetailsButton;
}
