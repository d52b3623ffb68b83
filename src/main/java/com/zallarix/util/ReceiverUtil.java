package com.zallarix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers a receiver for one action, and unregisters it without failing when it is not
 * registered.
 */
public class ReceiverUtil {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // calling this twice, or before registering, is harmless.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // was not registered
        }
    }
}
