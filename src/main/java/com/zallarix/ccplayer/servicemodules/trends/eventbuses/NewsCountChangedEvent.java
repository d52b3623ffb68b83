package com.zallarix.ccplayer.servicemodules.trends.eventbuses;

/**
 * The unread news count of one kind of news list (3 is the photo wall's) after the list was read.
 */
public class NewsCountChangedEvent {
    private final int type;
    private final int count;

    /**
     * The count is the value after the list was read, not a change relative to an earlier count.
     */
    public NewsCountChangedEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
