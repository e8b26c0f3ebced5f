/*
 * A message about the sidebar. It carries an event type naming an action or request, such as a
 * button press, showing or clearing a badge, opening the store or rewards screens, locking
 * navigation or collapsing the bar. It can also carry the SideBarButton that caused it. Events
 * built with only a type have a null originator, so receivers must check getOriginator before
 * using it.
 */
package com.lorlatia.gtp.common.util;

import com.lorlatia.gtp.lobby.sidebar.SideBarButton;

public class SideBarButtonEvent
{
    public enum SideBarButtonEventType
    {
        BUTTON_PRESSED,
        BACK_BUTTON_PRESSED,
        CLEAR_COIN_NOTIFICATION,
        CLEAR_GIFT_NOTIFICATION,
        SHOW_REWARDS_FRAGMENT,
        SHOW_COIN_STORE_FRAGMENT,
        HELP_BUTTON_PRESSED,
        BACK_BUTTON_HIDE,
        BACK_BUTTON_SHOW,
        BACK_BUTTON_SET_VISIBLITY,
        LOCK_NAVIGATION,
        UNLOCK_NAVIGATION,
        RESUBMIT_BUTTON_PRESS,
        COLLAPSE_SIDEBAR,
        RESET_BUTTONS,
        SHOW_COIN_NOTIFICATION,
        PRESS_NAVBAR_BUTTON,
        SHOW_MSG_NOTIFICATION,
        CLEAR_MSG_NOTIFICATION,
        SHOW_COIN_STORE_FRAGMENT_FROM_COIN_BALANCE,
        BUY_BUTTON_CLICKED,
        TYPE_REWARDS,
        TYPE_VIP,
        TYPE_PROMOTIONS,
        TYPE_PERFORMANCE,
        TYPE_MESSAGES,
        TYPE_PROFILE,
        TYPE_SUPPORT
    }

    /**
     * Null for events built with only a type; like the type, it is fixed at construction.
     */
    private final SideBarButton mOrginator;
    private final SideBarButtonEventType mEventType;

    public SideBarButtonEvent(SideBarButtonEventType eventType)
    {
        mOrginator = null;
        mEventType = eventType;
    }

    public SideBarButtonEvent(SideBarButton originator,
                              SideBarButtonEventType eventType)
    {
        mOrginator = originator;
        mEventType = eventType;
    }

    public SideBarButton getOriginator()
    {
        return mOrginator;
    }

    public SideBarButtonEventType getEventType()
    {
        return mEventType;
    }
}
