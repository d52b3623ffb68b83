package com.zallarix.ccplayer.servicemodules.trends.eventbuses;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.lzy.okcallback.SimpleResponse;

/**
 * The outcome of sending a trend: the local copy that was sent, the server's copy on success, and
 * the server's reply on a refused send (null when there was no reply).
 */
public class TrendsSendResultEvent {
    private final boolean success;
    private final Trends originTrends;
    private final Trends resultTrends;
    private final SimpleResponse response;

    private TrendsSendResultEvent(boolean success, Trends originTrends, Trends resultTrends, SimpleResponse response) {
        // The values are stored as given, with nothing checked. Which of resultTrends and response
        // are set depends on whoever posts the event.
        this.success = success;
        this.originTrends = originTrends;
        this.resultTrends = resultTrends;
        this.response = response;
    }

    public static TrendsSendResultEvent create(boolean success, Trends originTrends, Trends resultTrends, SimpleResponse response) {
        return new TrendsSendResultEvent(success, originTrends, resultTrends, response);
    }

    public boolean isSuccess() {
        return success;
    }

    public Trends getOriginTrends() {
        return originTrends;
    }

    public Trends getResultTrends() {
        return resultTrends;
    }

    public SimpleResponse getResponse() {
        return response;
    }
}
