/*
 * Runnable that persists the shared static VideosCacheActivity.cacheDataMap through
 * AppCache.saveVideoCache, on whichever thread runs it.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import com.zallarix.util.cache.AppCache;

class CacheClearRunnable implements Runnable {
    final VideosCacheActivity activity;

    CacheClearRunnable(VideosCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppCache.saveVideoCache(VideosCacheActivity.cacheDataMap);
    }
}
