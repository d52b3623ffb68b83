/*
 * Persists a task list through AppCache when run; AnalyticsTask.save hands it to the executor when
 * not uploading.
 */
package com.zallarix.ccplayer.servicemodules.userbehavior;

import com.zallarix.util.cache.AppCache;

import java.util.List;

final class SaveTasksRunnable implements Runnable {
    final List tasks;

    SaveTasksRunnable(List list) {
        tasks = list;
    }

    public void run() {
        AppCache.saveAnalyticsTasks(tasks);
    }
}
