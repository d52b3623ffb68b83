// Stand-in for the okgo library's CacheManager (the library is not served); written from its callers.
package com.lzy.okgo.cache;

import java.util.HashMap;
import java.util.Map;

/** Response bodies kept by cache key (the request URL unless the request names another key). */
public enum CacheManager {
    INSTANCE;

    /**
     * Memory only; okgo's own cache persists in SQLite.
     */
    private final Map<String, String> entries = new HashMap<>();

    public synchronized String get(String key) {
        return entries.get(key);
    }

    public synchronized void replace(String key, String body) {
        entries.put(key, body);
    }

    public synchronized boolean remove(String key) {
        return entries.remove(key) != null;
    }

    public synchronized boolean clear() {
        entries.clear();
        return true;
    }
}
