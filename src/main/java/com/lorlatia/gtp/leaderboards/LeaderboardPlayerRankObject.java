package com.lorlatia.gtp.leaderboards;

import com.lorlatia.gtp.common.util.LeaderboardsHelper;

public class LeaderboardPlayerRankObject {
    /**
     * These fields are static, so every instance shares one state and each constructor call
     * overwrites it for all instances.
     */
    private static int mRank;
    private static int mLastRank;
    private static LeaderboardsHelper.LeaderboardType mLeaderboard;
    private static boolean mRewardPending;

    public LeaderboardPlayerRankObject(){

    }

    public LeaderboardPlayerRankObject(LeaderboardsHelper.LeaderboardType ldb, int rank, boolean isReward){
        mLeaderboard = ldb;
        mRank = rank;
        // Last rank starts equal to rank, so a new object never reports an advance.
        mLastRank = rank;
        mRewardPending = isReward;
    }

    public void setNewRank(int rank){
        mLastRank = mRank;
        mRank = rank;
    }

    public void setRewardPending(boolean isReward){
        mRewardPending = isReward;
    }

    public boolean getRewardPending(){
        return mRewardPending;
    }

    /**
     * True only when the rank number grew at the last setNewRank; an equal rank gives false.
     */
    public boolean hasPlayerAdvancedInRank(){
        if (mLastRank < mRank){
            return true;
        } else {
            return false;
        }
    }
}
