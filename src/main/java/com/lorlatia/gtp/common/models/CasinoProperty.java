/*
 * Gson model of one casino property: its name, image, ordering, link buttons and a set of option
 * flags. Most flags arrive as strings and are read as booleans by looking for "yes". Some checks
 * need an exact match, some use contains, and one ignores case. The loyalty conversion and the KYC
 * status are nested objects, read and written through this class's accessors, so callers never
 * touch those objects directly.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class CasinoProperty
{
    @SerializedName("propertyId")
    public String propertyId;

    @SerializedName("propertyName")
    public String propertyName;

    @SerializedName("propertyImage")
    public String propertyImage;

    @SerializedName("linkButtonLabel")
    public String linkButtonLabel;

    @SerializedName("linkButtonAction")
    public String linkButtonAction;

    @SerializedName("rewardProfileAction")
    public String rewardProfileAction;

    @SerializedName("order")
    public int order;

    @SerializedName("showProperty")
    public String showProperty;

    @SerializedName("displayTermsAndConditionsPrompt")
    private String displayTermsAndConditionsPrompt;

    @SerializedName("displayLoyaltyConversionPrompt")
    private String displayLoyaltyConversionPrompt;

    @SerializedName("loyaltyToCoinsConversion")
    private CasinoLoyaltyConversion loyaltyToCoinsConversion;

    @SerializedName("kyocinfo")
    private CasinoPropertyKycInfo KYCInfo;

    @SerializedName("forceSwitchProperty")
    private String forceSwitchProperty;

    @SerializedName("canSwitchToAnotherProperty")
    private String canSwitchToAnotherProperty;

    @SerializedName("showLinkLoyaltyCardSetting")
    private String showLinkLoyaltyCardSetting;

    @SerializedName("casinoLoyaltyCardName")
    private String casinoLoyaltyCardName;

    @SerializedName("enableOrderCard")
    private String enableOrderCard;

    /**
     * Has no SerializedName, so Gson fills it only from a key named "lobbyFragmentLayoutName".
     */
    public String lobbyFragmentLayoutName;

    /**
     * Unlike the other flags, this needs the exact value "yes"; "Yes" or "yes " returns false.
     */
    public boolean showProperty()
    {
        return(showProperty.equals("yes"));
    }

    /**
     * Case-sensitive contains, so "yes" anywhere in the value counts and "YES" does not.
     */
    public boolean showLoyaltyLink()
    {
        return(showLinkLoyaltyCardSetting.contains("yes"));
    }

    /**
     * Normalizes the input so the getter sees a clean value. "YES" becomes "yes", and "Y" or
     * "true" becomes "no".
     */
    public void setShowLoyaltyLink(String showLoyaltyLink)
    {
        showLinkLoyaltyCardSetting = showLoyaltyLink.toLowerCase().contains("yes") ? "yes" : "no";
    }

    public boolean showTACPrompt()
    {
        return(displayTermsAndConditionsPrompt.contains("yes"));
    }

    public boolean showLoyaltyConversionPrompt()
    {
        return(displayLoyaltyConversionPrompt.contains("yes"));
    }

    public String getCasinoLoyaltyCardName()
    {
        return(casinoLoyaltyCardName);
    }

    /**
     * Divides the parsed loyalty balance by the coin amount in float arithmetic. For example,
     * "500" and 100 give 5.0. A coin amount of 0 gives Infinity, or NaN if the balance is also 0,
     * and does not throw.
     */
    public float getLoyaltyToCoinsRate()
    {
        return((float) Integer.parseInt(loyaltyToCoinsConversion.loyalty) / loyaltyToCoinsConversion.convertedCoins);
    }

    public boolean isKYCDone()
    {
        return(KYCInfo.iskyocdone.contains("yes"));
    }

    /**
     * Stores the given string as is, so isKYCDone is true only if it contains "yes".
     */
    public void setIsKYCDone(String isKYCDone)
    {
        KYCInfo.iskyocdone = isKYCDone;
    }

    public boolean canSwitchToAnotherProperty()
    {
        return(canSwitchToAnotherProperty.contains("yes"));
    }

    public boolean forceSwitchProperty()
    {
        return(forceSwitchProperty.contains("yes"));
    }

    /**
     * Unlike setShowLoyaltyLink, this stores the raw value. forceSwitchProperty then needs "yes"
     * in exactly that case.
     */
    public void setForceSwitchProperty(String forceSwitch)
    {
        forceSwitchProperty = forceSwitch;
    }

    public String getKYCResult()
    {
        return(KYCInfo.kyoresult);
    }

    public void setKYCResult(String kycResult)
    {
        KYCInfo.kyoresult = kycResult;
    }

    public String getLoyaltyBalance()
    {
        return loyaltyToCoinsConversion.loyalty;
    }

    /**
     * Returns the whole coin amount as decimal text; for example, 250 becomes "250".
     */
    public String getConvertedCoinsAmount()
    {
        return String.valueOf(loyaltyToCoinsConversion.convertedCoins);
    }

    /**
     * Lower-cases first, so "YES" and "Yes" both enable ordering.
     */
    public boolean enableOrderCard()
    {
        return(enableOrderCard.toLowerCase().contains("yes"));
    }

    public CasinoProperty()
    {
    }
}
