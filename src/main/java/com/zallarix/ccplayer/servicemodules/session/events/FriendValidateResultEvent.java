package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * Answer to a friend validation: the user that sent it and the result.
 */
public class FriendValidateResultEvent {
    /**
     * Both values are final, fixed at construction and only read afterwards.
     */
    private final int first;
    private final int second;

    public FriendValidateResultEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
