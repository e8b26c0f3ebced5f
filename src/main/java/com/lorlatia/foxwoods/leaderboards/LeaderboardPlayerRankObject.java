package com.lorlatia.foxwoods.leaderboards;

import com.lorlatia.gtp.common.util.LeaderboardsHelper;

/**
 * Every field is static, so all instances share one rank state, and each constructor call resets
 * it.
 */
public class LeaderboardPlayerRankObject {

    private static LeaderboardsHelper.LeaderboardType mLeaderboard;
    private static int mRank;
    private static boolean mRewardPending;

    public LeaderboardPlayerRankObject() {

    }

    private static int mLastRank;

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

        /* True if the previous rank number is lower than the current one */
        if( mLastRank < mRank ){

            return true;

        }else{

            return false;
        }
    }

}
