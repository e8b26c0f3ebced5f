package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

//{
//"error_code": "20.008",
//"error": "Reward has already been used"
//}

//{
//"success": true,
//"msg": "Reward redeemed successfully"
//}

//{
//"success": true,
//"msg": "Reward redeemed successfully.",
//"redeem": {
//"currency": "GTP",
//"amount": 1
//}
//}

public class PromoCodeSubmitResponse
{
    public class PromoCodeReward
    {
        public long amount;
        public String currency;
    }

    /**
     * On failure only error_code and error are sent, so success stays false. reward is set only
     * when a redemption grants something.
     */
    public boolean success;
    public String error_code;
    public String error;

    @SerializedName("msg")
    public String message;

    @SerializedName("redeem")
    public PromoCodeReward reward;
}
