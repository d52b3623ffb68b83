package com.zallarix.ccplayer.servicemodules.trends.eventbuses;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

import java.util.ArrayList;
import java.util.List;

/**
 * A trends list loaded for one url (the category), from the cache or the network. A load that
 * brought no list carries the error code and message.
 */
public class TrendsEvent {
    private final boolean fromCache;
    private final int requestType;
    private final int errorCode;
    private final String errorMessage;
    private final ArrayList<Trends> trendsList;
    private final String url;

    private TrendsEvent(boolean fromCache, int requestType, int code, String desc, List<Trends> trendsList, String url) {
        this.fromCache = fromCache;
        this.requestType = requestType;
        this.errorCode = code;
        // The list is copied, so later changes to the caller's list do not reach subscribers. A
        // null list stays null and marks a failed load.
        this.trendsList = trendsList == null ? null : new ArrayList<Trends>(trendsList);
        // A list means the load succeeded, whatever its description says.
        this.errorMessage = trendsList == null ? (desc == null ? "" : desc) : null;
        this.url = url;
    }

    public static TrendsEvent create(boolean fromCache, int requestType, int code, String desc, List<Trends> trendsList, String url) {
        return new TrendsEvent(fromCache, requestType, code, desc, trendsList, url);
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<Trends> getTrendsList() {
        return trendsList;
    }

    public String getUrl() {
        return url;
    }
}
