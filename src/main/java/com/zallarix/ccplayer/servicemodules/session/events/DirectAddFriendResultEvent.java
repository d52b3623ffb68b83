package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * Result of adding a friend directly from a chat: the user and the result code.
 */
public class DirectAddFriendResultEvent {
    /**
     * Both values are final, fixed at construction and only read afterwards.
     */
    private final int userId;
    private final int code;

    public DirectAddFriendResultEvent(int userId, int code) {
        this.userId = userId;
        this.code = code;
    }

    public int getUserId() {
        return userId;
    }

    public int getCode() {
        return code;
    }
}
