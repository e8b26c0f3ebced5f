package com.lorlatia.gtp.common.util;

import com.lorlatia.gtp.common.App;
import com.lorlatia.gtp.common.models.Challenge;

// Tracks whether the current challenge is inside its active time interval.

public class ChallengesManager {

    private boolean challengeAvailable;
    private static ChallengesManager mInstance;

    /**
     * Created lazily on the first call.
     */
    public static ChallengesManager getInstance() {
        if (mInstance == null) {
            mInstance = new ChallengesManager();
        }
        return mInstance;
    }

    public void setChallengeAvailable() {
        Challenge challenge = App.getInstance().bbeClient.getAppDataManager().getChallenge();
        // Seconds since the epoch. Both interval bounds are inclusive.
        long utcTime = System.currentTimeMillis() / 1000;

        //utcTime in active interval
        if (utcTime >= challenge.startTime && utcTime <= challenge.endTime) {
            // This is the only place the flag is set. It is cleared again once endTime
            // passes.
            challengeAvailable = true;
        } else {
            challengeAvailable = false;
        }
    }

    public boolean getChallengeIsAvailable() {
        return challengeAvailable;
    }
}
