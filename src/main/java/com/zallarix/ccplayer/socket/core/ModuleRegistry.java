/*
 * Static, process-wide map from alias to KeyedTimeoutTask, plus a main-thread Handler that is
 * created lazily on first use. Registering an alias first stops and removes any task already
 * stored under it, so each alias holds at most one started task. Unregistering an unknown alias
 * does nothing.
 */
package com.zallarix.ccplayer.socket.core;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

public class ModuleRegistry {
    private static final ArrayMap<String, KeyedTimeoutTask> registry = new ArrayMap<>();
    private static Handler mainHandler = null;

    public static Handler getHandler() {
        if (mainHandler == null) {
            // Bound to the main Looper: the first caller may be a loading thread without one.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static boolean isRegistered(String alias) {
        return registry.containsKey(alias);
    }

    public static void register(String alias, KeyedTimeoutTask timer) {
        // The previous timer for the same alias is stopped before the new one is stored and
        // started.
        unregister(alias);

        registry.put(alias, timer);
        timer.start();
    }

    public static void unregister(String alias) {
        if (isRegistered(alias)) {
            KeyedTimeoutTask timer = registry.remove(alias);
            timer.stop();
        }
    }
}
