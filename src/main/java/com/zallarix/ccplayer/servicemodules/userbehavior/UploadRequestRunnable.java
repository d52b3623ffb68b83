/*
 * Carries a merged task list and its JSON to AnalyticsTask.uploadTask once run on the UI thread by
 * uploadTasksInner. The request gets candy 0 and syncUpload false, and the stored flag goes in as
 * uploadRightNow.
 */
package com.zallarix.ccplayer.servicemodules.userbehavior;

import java.util.List;

final class UploadRequestRunnable implements Runnable {

    final List tasks;
    final String json;
    final boolean uploadRightNow;

    UploadRequestRunnable(List tasks, String json, boolean uploadRightNow) {
        this.tasks = tasks;
        this.json = json;
        this.uploadRightNow = uploadRightNow;
    }

    public void run() {
        AnalyticsTask.uploadTask(tasks,0, json, false, uploadRightNow);
    }
}
