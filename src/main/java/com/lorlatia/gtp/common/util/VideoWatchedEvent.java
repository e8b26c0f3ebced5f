/*
 * Carries one VideoWatchedEventType, signalling that all videos were watched or that none are
 * available, set at construction.
 */
package com.lorlatia.gtp.common.util;

public class VideoWatchedEvent {

    public enum VideoWatchedEventType {
        ALL_VIDEOS_WATCHED,
        NO_VIDEOS_AVAILABLE
    }

    private VideoWatchedEventType mEventType;

    public VideoWatchedEvent(VideoWatchedEventType type) {
        mEventType = type;
    }

    public VideoWatchedEventType getEventType() {
        return mEventType;
    }
}
