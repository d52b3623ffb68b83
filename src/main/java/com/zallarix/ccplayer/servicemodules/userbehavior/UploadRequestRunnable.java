package com.zallarix.ccplayer.servicemodules.userbehavior;

import java.util.List;

/**
 * Run on the UI thread. The third flag field is passed on as uploadRightNow, while syncUpload is
 * always false.
 */
final class UploadRequestRunnable implements Runnable {

    final List tasks;
    final String json;
    final boolean uploadRightNow;

    UploadRequestRunnable(List list, String str, boolean z) {
        tasks = list;
        json = str;
        uploadRightNow = z;
    }

    public void run() {
        AnalyticsTask.uploadTask(tasks,0, json, false, uploadRightNow);
    }
}
