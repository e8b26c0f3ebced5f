/*
 * Immutable event carrying one EventType plus an optional originating object, which holds null
 * when the single-argument constructor is used. The enum lists the debug panel commands: toggling
 * the menu, showing specific pop-ups, dialogs and animations, and launching two named games.
 */
package com.lorlatia.gtp.common.util;

public class DebugPanelEvent {

    private final EventType mEventType;
    private final Object mOrginator;

    public DebugPanelEvent(EventType type) {
        mOrginator = null;
        mEventType = type;
    }


    /**
     * The originator is stored as given and typed Object, so receivers must cast it to use it.
     */
    public DebugPanelEvent(Object originator, EventType eventType) {
        mOrginator = originator;
        mEventType = eventType;
    }

    public Object getOriginator() {
        return mOrginator;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public enum EventType {
        TOGGLE_DEBUG_MENU,
        SHOW_WELCOME_NEWS,
        SHOW_BONUS_SPINNER,
        SHOW_LEVEL_UP,
        SHOW_LDB_POP_UP,
        SHOW_LDB_XP_POP_UP,
        SHOW_QUEST_COMPLETE,
        SHOW_COIN_SPLASH_1,
        SHOW_COIN_SPLASH_2,
        SHOW_LOW_COINS,
        SHOW_OUT_OF_COINS,
        SHOW_SALE_BANNER,
        SHOW_PROPERTY_1,
        SHOW_PROPERTY_2,
        SHOW_CASINO_1,
        SHOW_CASINO_2,
        SHOW_GRATUITOUS_COIN_SPLASH,
        SHOW_CASINO_SWITCHER,
        SHOW_TAC_DIALOG,
        LAUNCH_ABZORBA_GAME,
        LAUNCH_LEAP_GAME,
        SHOW_POP_UP,
        SHOW_DTS,
        SHOW_LLC,
        SHOW_KYC,
        SHOW_PATAC,
        SHOW_KYCFRAGMENT,
        SHOW_REFERRER_REWARD,
        SHOW_MUST_UPGRADE,
        SHOW_SHOULD_UPGRADE,
        SHOW_BONUS_LINK,
        SHOW_KYCFRAGMENT_MORE_INFO,
        SHOW_CHALLENGE_COLLECT_ANIMATION
    }
}
