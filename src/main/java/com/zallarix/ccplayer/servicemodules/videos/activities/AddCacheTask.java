package com.zallarix.ccplayer.servicemodules.videos.activities;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadService;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.util.cache.AppCache;

/**
 * Puts a video's download into the download manager (task key = video id, file <id>.mp4) and
 * keeps the cache list, so the cache screen lists it.
 */
class AddCacheTask implements Runnable {
    final CacheAddPermissionCallback callback;

    AddCacheTask(CacheAddPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RecommendData data = callback.data;
        String key = String.valueOf(data.getId());
        // The video id is the task key and also names the file, e.g. id 57 gives "57.mp4".
        DownloadService.getDownloadManager().a(key + ".mp4", null, key, OkGo.get(data.getPlayLink()), null, 0);
        // Saved after the download is queued, so the stored map matches the manager.
        AppCache.saveVideoCache(VideosCacheActivity.cacheDataMap);
    }
}
