package com.zallarix.util;

/**
 * Called on the handler's thread with the message's arguments when a CallbackHandler is notified.
 */
public interface MessageCallback {
    /**
     * Called with 0, 0 and null when the message came from notifyUpdate.
     */
    void onMessage(int messageArg1, int messageArg2, Object messageObj);
}
