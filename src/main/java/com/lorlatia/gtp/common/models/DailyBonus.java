package com.lorlatia.gtp.common.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Daily spin result. Keys "0" to "13" map to server positions, and key "11" is not read.
 */
public class DailyBonus implements Serializable
{

	@SerializedName("0")	public DailyBonusSpinItems spinItems; // spin items returned by the server, each one has its type, amount and position index
	@SerializedName("1")	public int	itemWon; // the index of DailyBonusSpinItems that was won by the player
	@SerializedName("2")	public int	loginStreakDays;			// total days in a login streak
	@SerializedName("3")	public long	loginStreakBonusValue;		// flat rate value (not including the multiplier)
	@SerializedName("4")	public int	loginStreakMultiplier;		// the multiplier of the daily spin reward (x2, x3, etc)
    @SerializedName("5")    public String levelBonusValue;
    @SerializedName("6")    public int levelBonusMultiplier;
    @SerializedName("7")    public String respinCost;
    @SerializedName("8")    public String respinCurrency;
    @SerializedName("9") public LoginStreakReward loginStreakReward; // Prize for completed login streak
    @SerializedName("10") public String loginStreakBonusCurrency;
    @SerializedName("12") public LoginStreakDayItems loginStreakDayItems; // Prizes for daily login streak items
    @SerializedName("13") public int currentDayInStreak;

    /**
     * Preconditions: spinItems set, itemWon a valid list position, loginStreakReward non-null, and
     * levelBonusValue an integer string, since parseInt throws otherwise. For example, a streak
     * bonus of 500 and a level bonus of "200" sum to 700, which returns true.
     */
    public boolean itemsHaveBeenWon(){
        if(spinItems == null) return false;
        // itemWon is a list position, not an item's index field. The list is sorted ascending by
        // index.
        DailyBonusSpinItem dailySpinRewardItem = spinItems.get(itemWon);
        int loginStreak = 0;
        if(loginStreakReward.amount.intValue() > 0){
            loginStreak = loginStreakReward.amount;
        }
        int levelBonus;
        if (dailySpinRewardItem.value > 0){
            levelBonus = (int)(this.loginStreakBonusValue + dailySpinRewardItem.value + Integer.parseInt(this.levelBonusValue));
        }
        else{
            levelBonus = (int)(this.loginStreakBonusValue + dailySpinRewardItem.value + Integer.parseInt(this.levelBonusValue));
        }
        if (loginStreak + levelBonus > 0)
        {
            return true;
        }
        return false;
    }
}
