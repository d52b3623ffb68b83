package com.zallarix.ccplayer.servicemodules.trends.eventbuses;

/**
 * The number of unread trends news, posted when the news list changes it; the home screen and the
 * me tab show it as a red point.
 */
public class NewsCountEvent {
    /**
     * This is set by whoever posts the event. GameHubFragment hides its hint when the value is 0
     * or less.
     */
    public int count;
}
