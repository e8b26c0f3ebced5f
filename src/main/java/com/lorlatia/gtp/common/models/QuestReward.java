/*
 * Holds an earned quest reward and formats it into the localized youve_earned_x message.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;
import com.lorlatia.gtp.R;
import com.lorlatia.gtp.common.App;

public class QuestReward
{
    @SerializedName("amount")
    public String amount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("tasknumber")
    public String tasknumber;

    @SerializedName("taskdescription")
    public String taskdescription;

    public QuestReward()
    {

    }

    public String getRewardDescription()
    {
        // Fills the format with amount and currency joined by a space, so 50 and coins give "50
        // coins".
        return String.format(App.getInstance().getString(R.string.youve_earned_x), amount + " " + currency);
    }
}
