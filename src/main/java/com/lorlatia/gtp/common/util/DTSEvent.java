/*
 * Immutable event describing a change in a timed deal: a bare event type, a timer tick carrying
 * the remaining time, or an available deal carrying the deal itself. Fields unused by a given kind
 * stay zero or null.
 */
package com.lorlatia.gtp.common.util;

import com.lorlatia.gtp.common.models.DynamicTriggeredSale;

public class DTSEvent {

    private final long mTimeRemaining;
    private final DTSEventType mEventType;
    private final DynamicTriggeredSale mDts;

    public DTSEvent(DTSEventType eventType) {
        mEventType = eventType;
        mTimeRemaining = 0L;
        mDts = null;
    }

    /**
     * Always tagged TIMER_UPDATE; no deal is attached.
     */
    public DTSEvent(long timeRemaining) {
        mEventType = DTSEventType.TIMER_UPDATE;
        mTimeRemaining = timeRemaining;
        mDts = null;
    }

    /**
     * Tagged DEAL_AVAILABLE, with the remaining time copied from the deal when the event is made;
     * a null deal throws.
     */
    public DTSEvent(DynamicTriggeredSale dts) {
        mEventType = DTSEventType.DEAL_AVAILABLE;
        mTimeRemaining = dts.timeRemaining;
        mDts = dts;
    }

    public long getTimeRemaining() {
        return mTimeRemaining;
    }

    public DTSEventType getEventType() {
        return mEventType;
    }

    public DynamicTriggeredSale getDts() {
        return mDts;
    }

    public enum DTSEventType {
        TIMER_START,
        TIMER_CANCEL,
        TIMER_UPDATE,
        USER_DISMISS_POP_UP,
        DEAL_ENDED,
        DEAL_PURCHASE,
        DEAL_PURCHASE_CANCEL,
        DEAL_PURCHASE_COMPLETE,
        DEAL_AVAILABLE
    }
}
