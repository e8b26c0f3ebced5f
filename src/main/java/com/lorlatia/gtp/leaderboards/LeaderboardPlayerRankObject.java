package com.lorlatia.gtp.leaderboards;

import com.lorlatia.gtp.common.util.LeaderboardsHelper;

public class LeaderboardPlayerRankObject {
    /**
     * These fields belong to each instance, so each constructor call sets the state of its
     * own object only.
     */
    private int mRank;
    private int mLastRank;
    private LeaderboardsHelper.LeaderboardType mLeaderboard;
    private boolean mRewardPending;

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
     * True only when the rank number fell (the player moved up) at the last setNewRank; an equal
     * rank gives false.
     */
    public boolean hasPlayerAdvancedInRank(){
        if (mRank < mLastRank){
            return true;
        } else {
            return false;
        }
    }
}
