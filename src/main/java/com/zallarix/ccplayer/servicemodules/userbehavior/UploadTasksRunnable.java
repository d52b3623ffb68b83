/*
 * Defers AnalyticsTask.uploadTasksInner for a merged task list; uploadTasks queues it on the
 * executor after resetting the shared task list.
 */
package com.zallarix.ccplayer.servicemodules.userbehavior;

import java.util.List;

final class UploadTasksRunnable implements Runnable {

    final boolean syncUpload;
    final List tasks;

    UploadTasksRunnable(boolean syncUpload, List tasks) {
        this.syncUpload = syncUpload;
        this.tasks = tasks;
    }

    public void run() {
        AnalyticsTask.uploadTasksInner(syncUpload, tasks);
    }
}
