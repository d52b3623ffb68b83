package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * Friend state of a user changed: the state type and the user.
 */
public class FriendStateEvent {
    /**
     * Both values are final, fixed at construction and only read afterwards.
     */
    private final int type;
    private final int userId;

    public FriendStateEvent(int type, int userId) {
        this.type = type;
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }
}
