/*
 * Carries one server page of trends news, whether the load succeeded, and the offset it was
 * requested at.
 */
package com.zallarix.ccplayer.servicemodules.trends.eventbuses;

import com.zallarix.ccplayer.servicemodules.trends.models.TrendsNews;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of trends news read from the server; offset 0 is the first page.
 */
public class NewsListEvent {
    private final boolean success;
    private final List<TrendsNews> newsList;
    private final int offset;

    public NewsListEvent(boolean success, List<TrendsNews> newsList, int offset) {
        this.success = success;
        // A null list becomes an empty one, so getNewsList never returns null.
        this.newsList = newsList == null ? new ArrayList<TrendsNews>() : newsList;
        this.offset = offset;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<TrendsNews> getNewsList() {
        return newsList;
    }

    public int getOffset() {
        return offset;
    }
}
