/*
 * One entry on the daily bonus wheel as sent by the server: the kind of reward, its amount and its
 * position on the wheel.
 */
package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyBonusSpinItem implements Serializable
{
    /************************************************************************
     ** Static Members
     ***********************************************************************/

    public static String TYPE_COINS 	= "coins";
    public static String TYPE_LOYALTY 	= "loyalty";


    /************************************************************************
     ** Members
     ***********************************************************************/

    @SerializedName("0") public String	type;       // TYPE_COINS or TYPE_LOYALTY
    /**
     * Reward amount. DailyBonus adds it to the streak and level bonuses when it decides whether
     * anything was won.
     */
    @SerializedName("1") public int     value;
    @SerializedName("2") public int  	index;      // position of the item


    /************************************************************************
     ** Constructors
     ***********************************************************************/
    public DailyBonusSpinItem(String type, int value, int index)
    {
        // Constructor for building items in code. Items that Gson creates take these values from
        // keys "0" to "2" instead.
        this.type   = type;
        this.value  = value;
        this.index  = index;
    }
}
