package com.zallarix.ccplayer.servicemodules.trends.eventbuses;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

/**
 * A trend published from the publish screen, sent or failed (its send status tells); the newest
 * feed puts it on top.
 */
public class EBPublishTrends {
    private final int type;
    private final Trends trends;

    private EBPublishTrends(int type, Trends trends) {
        this.type = type;
        this.trends = trends;
    }

    /**
     * Despite its name, every call returns a new event. No instance is shared.
     */
    public static EBPublishTrends getInstance(int type, Trends trends) {
        return new EBPublishTrends(type, trends);
    }

    public int getType() {
        return type;
    }

    public Trends getTrends() {
        return trends;
    }
}
