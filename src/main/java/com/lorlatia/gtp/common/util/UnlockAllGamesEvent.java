/*
 * Carries one UnlockAllGamesEventType, either unlocking all games or locking them, set at
 * construction and read through getEventType.
 */
package com.lorlatia.gtp.common.util;

public class UnlockAllGamesEvent {

    public enum UnlockAllGamesEventType {
        UNLOCK_ALL_GAMES,
        LOCK_GAMES
    }

    private UnlockAllGamesEventType mEventType;

    public UnlockAllGamesEvent(UnlockAllGamesEventType eventType) {
        mEventType = eventType;
    }

    public UnlockAllGamesEventType getEventType() {
        return mEventType;
    }
}
