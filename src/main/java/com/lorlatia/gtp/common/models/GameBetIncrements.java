/*
 * Bet settings for a game as sent by the server, with getters that turn the text fields into
 * numbers.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameBetIncrements
{
    /************************************************************************
     ** Members
     ***********************************************************************/

    // bet increments indexed from lower to higher
    @SerializedName("increments")      public String incrementsString;   //this is a single string, delimited by colons, which must be separated before being used

    @SerializedName("lines")           public String lines;

    @SerializedName("defaultBet")      private String defaultBet;

    @SerializedName("index")           public int index;

    @SerializedName("dontsetlines")    public String dontSetLines;

    @SerializedName("bonusXPThreshold")     private int bonusXPThreshold;

    @SerializedName("bonusXPMultiplier")    private String bonusXPMultiplier;


    public List<Integer> getIncrements()
    {
        // Each colon-separated piece has its non-digit characters stripped before parsing, so
        // "100:2,500:$5" gives [100, 2500, 5] and "-5" becomes 5. A piece with no digits, such as
        // the empty one in "1::2", throws NumberFormatException, while split drops a trailing
        // colon. incrementsString must be non-null.
        String[] arr = incrementsString.split(":");
        List<Integer> incrementsList = new ArrayList<>();
        for (int i = 0; i < arr.length; i++)
        {
            incrementsList.add(Integer.parseInt(arr[i].replaceAll("[^\\d]","")));
        }
        return incrementsList;
    }


    public int getBonusXPThreshold()
    {
        return this.bonusXPThreshold;
    }

    public float getBonusXPMultiplier()
    {
        // A missing multiplier counts as 1, meaning no change. A value that is present but not a
        // number throws NumberFormatException.
        return (bonusXPMultiplier != null) ? Float.parseFloat(bonusXPMultiplier) : 1;
    }

    public String getDefaultBet()
    {
        return defaultBet;
    }
}
