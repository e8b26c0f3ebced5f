/*
 * Gson model of a player's settings: Facebook and loyalty-card link state, the sound-effects
 * switch, bonus details and a nested KYC status. Link flags and KYC values arrive as strings, and
 * the code treats one exact value as true, such as "yes" or "Pass". The setters write those same
 * values, so a later read reports true. KYC queries go through the nested KYC object, and the
 * outer class reads its private result string directly.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

public class BBESettings
{
    @SerializedName("linkFacebookBonus")
    public LinkFacebookBonus linkFacebookBonus;

    @SerializedName("kyocInfo")
    public KYC kyc;

    @SerializedName("soundEffects")
    private boolean soundEffects;

    @SerializedName("linkedCasinoId")
    private String linkedCasinoId;

    @SerializedName("linkedLoyaltyCardBonus")
    public LinkLoyaltyCardBonus linkLoyaltyCardBonus;

    @SerializedName("linkedFacebookId")
    private String linkedFacebookId;

    /**
     * Checks run in order, so a null kyc returns false before either string is read. True needs
     * both the result "Pass" and the done flag "yes".
     */
    public boolean hasPassedKYC()
    {
        if(kyc == null) return false;
        if(!kyc.hasPassed()) return false;
        if(!kyc.isDone()) return false;
        return true;
    }

    /**
     * A missing KYC block or an empty result string both count as unknown. Any other value,
     * including "Fail", counts as known.
     */
    public boolean isKYCUnknown()
    {
        if(kyc == null) return true;
        if(kyc.hasPassedStr.isEmpty()) return true;
        return false;
    }

    /**
     * Only the exact, case-sensitive result "Fail" counts as failed. Values such as "fail" or
     * "Pending" return false.
     */
    public boolean didKYCFail()
    {
        if(kyc.hasPassedStr.contentEquals("Fail")) return true;
        return false;
    }

    /**
     * The link state is stored as text, and only the exact value "yes" counts as linked.
     * setLinkedRewardsCard writes that value.
     */
    public boolean hasLinkedRewardsCard()
    {
        return linkedCasinoId.equals("yes");
    }

    public void setLinkedRewardsCard()
    {
        linkedCasinoId = "yes";
    }

    public boolean sfxEnabled()
    {
        return soundEffects;
    }

    /**
     * Flips only the in-memory flag. Nothing here saves it back to the server.
     */
    public void toggleSfx()
    {
        soundEffects = !soundEffects;
    }

    public boolean hasLinkedFacebook()
    {
        return linkedFacebookId.equals("yes");
    }

    public void setLinkedFacebookId()
    {
        linkedFacebookId = "yes";
    }

    /**
     * Holds the server's KYC result and done flag as raw strings. hasPassed needs exactly "Pass"
     * and isDone needs exactly "yes", and both checks are case-sensitive.
     */
    public class KYC
    {
        @SerializedName("kyocresult")
        private String hasPassedStr;

        @SerializedName("iskyocdone")
        private String isDoneStr;

        public boolean isDone()
        {
            return isDoneStr.equals("yes");
        }

        public boolean hasPassed()
        {
            return hasPassedStr.equals("Pass");
        }

        public void setKYCToDone()
        {
            isDoneStr = "yes";
        }

        public void setKYCToPassed()
        {
            hasPassedStr = "Pass";
        }

        /**
         * Stores the given result unchanged, so hasPassed is true only if the caller passes
         * exactly "Pass".
         */
        public void setKYCResult(String kycResult)
        {
            hasPassedStr = kycResult;
        }

        public String kyocResult()
        {
            return hasPassedStr;
        }
    }
}
