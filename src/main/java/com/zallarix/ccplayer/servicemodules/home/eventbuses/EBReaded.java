package com.zallarix.ccplayer.servicemodules.home.eventbuses;

import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;

/**
 * Posted when a home list item is opened for the first time, so the list marks it read.
 */
public class EBReaded {
    public final RecommendData data;

    /**
     * The item is stored as given; a null item is not rejected here.
     */
    public EBReaded(RecommendData data) {
        this.data = data;
    }
}
