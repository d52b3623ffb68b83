/*
 * Runnable that saves a snapshot of analytics tasks to the app cache. UploadLogCallback hands it
 * to AppContext.executeTask after a failed upload.
 */
package com.zallarix.ccplayer.servicemodules.userbehavior;

import com.zallarix.util.cache.AppCache;

import java.util.ArrayList;
import java.util.List;

class CacheWriteTask implements Runnable {
    final UploadLogCallback callback;
    final List tasks;

    CacheWriteTask(UploadLogCallback uploadLogCallback, List list) {
        this.callback = uploadLogCallback;
        this.tasks = list;
    }

    @Override
    public void run() {
        // Wraps the held list in a new ArrayList, so the list given to the cache is separate from
        // the one this task holds.
        AppCache.saveAnalyticsTasks((List) new ArrayList(this.tasks));
    }
}
