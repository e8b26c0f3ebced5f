package com.lorlatia.gtp.common.util;

/**
 * Immutable event that carries only its type.
 */
public class LoyaltyCardEvent
{
    private final LoyaltyCardEventType mEventType;

    public LoyaltyCardEvent( LoyaltyCardEventType eventType )
    {
        mEventType = eventType;
    }

    /**
     * @return returns enum of event type.
     */
    public LoyaltyCardEventType getEventType()
    {
        return mEventType;
    }


    /**
     * Enumeration of event types.
     */
    public enum LoyaltyCardEventType
    {
        LOYALTY_CARD_REGISTERED,
        SHOW_LOYALTY_CARD_FRAGMENT
    }

}
