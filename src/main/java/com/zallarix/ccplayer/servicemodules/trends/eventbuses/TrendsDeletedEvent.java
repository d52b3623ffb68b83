package com.zallarix.ccplayer.servicemodules.trends.eventbuses;

/**
 * A trend deleted on another screen; the feeds drop it.
 */
public class TrendsDeletedEvent {
    private final int trendsId;

    public TrendsDeletedEvent(int trendsId) {
        // Only the id travels with the event. Subscribers find their own copy of the trend by it.
        this.trendsId = trendsId;
    }

    public int getTrendsId() {
        return trendsId;
    }
}
