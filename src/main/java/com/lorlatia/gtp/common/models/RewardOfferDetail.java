/*
 * Carries the detail of one purchased reward as Gson fills it, including flags for showing a
 * barcode and an email button.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class RewardOfferDetail {
    @SerializedName("r_id")
    public String rewardId;

    @SerializedName("rpid")
    public String rewardPurchaseId;

    @SerializedName("rewardname")
    public String rewardTitle;

    /**
     * Boxed Boolean, so it stays null when the key is absent and must be checked before unboxing.
     */
    @SerializedName("showBarcode")
    public Boolean showBarcode;

    @SerializedName("barcodeImageURL")
    public String barcodeUrl;

    @SerializedName("expiryDate")
    public String dateOfferExpired;

    @SerializedName("redeemDate")
    public String dateOfferRedeemed;

    @SerializedName("subtitle")
    public String rewardSubtitle;

    @SerializedName("showSendEmailButton")
    public Boolean showEmailButton;

    /**
     * Returns the barcode image address as parsed, which is null when the JSON omits it.
     */
    public String getImageUrl() {
        return barcodeUrl;
    }

}
