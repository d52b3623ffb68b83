package com.zallarix.ccplayer.servicemodules.html5.model;

/**
 * An event that a page sends through jsInterface.getEventParam(eventName, result): result is this
 * object's JSON, {"data": {...JResult}}.
 */
public class JEventResult {
    private String eventName;
    private JResult data;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public JResult getJResult() {
        // A missing data object gives an empty JResult, so callers need no null check.
        return data == null ? new JResult() : data;
    }
}
