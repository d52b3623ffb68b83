package com.zallarix.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Holds a main-thread Handler that passes its messages to onHandleMessage, and drops what is
 * queued when its owner goes away.
 */
public abstract class HandlerHolder {

    private Handler handler;

    public abstract void onHandleMessage(Message msg);

    /**
     * Created on first use on the main looper, whichever thread asks. Synchronized, so only one is
     * made.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Every message on the main thread goes to the subclass.
                    onHandleMessage(msg);
                }
            };
        }
        return handler;
    }

    public Handler get() {
        return getHandler();
    }

    /** Removes every queued message and callback. */
    public synchronized void cancel() {
        // Before the first getHandler there is nothing queued, and nothing to cancel.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Same as cancel. The handler is kept and can be used again.
     */
    public void release() {
        cancel();
    }

    public void destroy() {
        cancel();
    }
}
