/*
 * Carries one VipIconEventType saying whether the VIP icon should be shown, set at construction
 * and read back unchanged.
 */
package com.lorlatia.gtp.common.util;

public class VipIconEvent {

    public enum VipIconEventType {
        DISPLAY_VIP_ICON,
        DO_NOT_DISPLAY_VIP_ICON
    }

    private VipIconEventType mEventType;

    public VipIconEvent(VipIconEventType type) {
        mEventType = type;
    }

    public VipIconEventType getEventType() {
        return mEventType;
    }
}
