package com.zallarix.ccplayer.servicemodules.trends.eventbuses;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

/**
 * A trend changed on another screen (comments, favors); the feeds replace their copy.
 */
public class TrendsUpdatedEvent {
    private final Trends trends;

    public TrendsUpdatedEvent(Trends trends) {
        // The event holds the trend object itself. Subscribers replace their copy with this
        // reference.
        this.trends = trends;
    }

    public Trends getTrends() {
        return trends;
    }
}
