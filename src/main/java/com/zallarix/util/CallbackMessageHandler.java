/*
 * Delivers messages on the given looper to the registry's callback list, using msg.what as the
 * index and passing arg1, arg2 and obj through to the callback.
 */
package com.zallarix.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackMessageHandler extends Handler {
    final CallbackHandler registry;

    CallbackMessageHandler(CallbackHandler registry, Looper looper) {
        super(looper);
        this.registry = registry;
    }

    @Override
    public void handleMessage(Message msg) {
        // An index at or beyond the list size is ignored, and so is a null slot.
        if (msg.what < this.registry.callbacks.size()) {
            MessageCallback callback = this.registry.callbacks.get(msg.what);
            if (callback != null) {
                callback.onMessage(msg.arg1, msg.arg2, msg.obj);
            }
        }
    }
}
