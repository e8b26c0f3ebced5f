package com.lorlatia.foxwoods.leaderboards;

import com.lorlatia.gtp.common.util.LeaderboardsHelper;

/**
 * The fields belong to each instance, so each constructor call sets the state of its own object
 * only.
 */
public class LeaderboardPlayerRankObject {

    private LeaderboardsHelper.LeaderboardType mLeaderboard;
    private int mRank;
    private boolean mRewardPending;

    public LeaderboardPlayerRankObject() {

    }

    private int mLastRank;

    public LeaderboardPlayerRankObject(LeaderboardsHelper.LeaderboardType leaderboard, int rank, boolean rewardPending) {
        mLeaderboard = leaderboard;
        mRank = rank;

        /* Init Last Rank */
        mLastRank = rank;

        mRewardPending = rewardPending;
    }

    public void setNewRank( int newRank ) {

        // Only one step of history is kept. A second call loses the earlier rank.
        mLastRank = mRank;
        mRank = newRank;

    }

    public void setRewardPending( boolean pending ){

        mRewardPending = pending;
    }

    public boolean getRewardPending(){

        return mRewardPending;
    }

    public boolean hasPlayerAdvancedInRank() {

        /* True if the current rank number is lower than the previous one */
        if( mRank < mLastRank ){

            return true;

        }else{

            return false;
        }
    }

}
