/*
 * Holds one row of a leaderboard: rank, name, credits, reward amount and the kind of reward.
 */
package com.lorlatia.gtp.leaderboards;

public class LeaderboardRankElement {
    public enum RewardType{coins,loyaltypoints,premium }

    public int mRank;
    public String mName;
    public long mCredits;
    public long mAmount;
    public RewardType mRewardType;

    public LeaderboardRankElement(){
        // nothing to do
    }

    public LeaderboardRankElement(int rank, String name, long credits, long amount, String rewardType){
        mRank = rank;
        mName = name;
        mCredits = credits;
        mAmount = amount;
        // valueOf needs the exact constant name, so rewardType must be coins, loyaltypoints or
        // premium; any other text throws IllegalArgumentException, and null throws
        // NullPointerException.
        mRewardType = RewardType.valueOf(rewardType);
    }
}
