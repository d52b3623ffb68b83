package com.zallarix.util.media.cache;

import android.support.v4.util.LruCache;

/**
 * The memory cache of the chat screen's media; the chat empties it when it closes.
 */
public class MediaCacheManager {

    /**
     * Holds at most 64 entries. Each entry counts as one, since sizeOf is not overridden.
     */
    private static final LruCache<String, Object> CACHE = new LruCache<String, Object>(64);

    public static void release() {
        CACHE.evictAll();
    }
}
