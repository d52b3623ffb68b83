package com.zallarix.ccplayer.servicemodules.discovery.events;

/**
 * Posted when the video cache screen is opened, so its red point goes.
 */
public class VideoCacheOpenedEvent {

    /**
     * Every call returns a new instance, which carries no data.
     */
    public static VideoCacheOpenedEvent create() {
        return new VideoCacheOpenedEvent();
    }
}
