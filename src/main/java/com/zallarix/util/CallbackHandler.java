package com.zallarix.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of callbacks run on the main thread: notifyUpdate sends one message per registered
 * callback (its index as the message's what), and postDelayed schedules a task on the same
 * thread, e.g. a protocol's response timeout.
 */
public class CallbackHandler {
    /**
     * Package-private so CallbackMessageHandler can read it. A callback's index is its message's
     * what. The list only grows until clearCallbacks, so indexes stay valid.
     */
    final List<MessageCallback> callbacks = new ArrayList<>();
    /**
     * Main looper: callbacks run on the main thread, whichever thread calls notifyUpdate.
     */
    private final Handler handler = new CallbackMessageHandler(this, Looper.getMainLooper());

    /** Registers a callback; returns its index. */
    public synchronized int addCallback(MessageCallback callback) {
        callbacks.add(callback);
        return callbacks.size() - 1;
    }

    /** Runs every registered callback on the main thread. */
    public synchronized void notifyUpdate() {
        for (int i = 0; i < callbacks.size(); i++) {
            // Empty messages: each callback gets 0, 0 and null.
            handler.sendEmptyMessage(i);
        }
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Cancels the pending tasks and notifications; the callbacks stay registered. */
    public void removeCallback() {
        // A null token removes every pending task and message.
        handler.removeCallbacksAndMessages(null);
    }

    /** Cancels everything pending and drops the callbacks. */
    public synchronized void clearCallbacks() {
        handler.removeCallbacksAndMessages(null);
        callbacks.clear();
    }
}
