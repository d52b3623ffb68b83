/*
 * Runs after ScreenShotTask has saved the capture, opening ScreenShotActivity on the saved file
 * and clearing screenShotting so another screenshot may start.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import com.zallarix.ccplayer.servicemodules.setting.activities.ScreenShotActivity;
import com.zallarix.lib.file.StoragePaths;

class ScreenShotSaveTask implements Runnable {

    final ScreenShotTask task;
    final long time;

    ScreenShotSaveTask(ScreenShotTask task, long time) {
        this.task = task;
        this.time = time;
    }

    @Override
    public void run() {
        if (task.owner.activity == null)
            return;

        // Rebuilds the path ScreenShotTask saved to from the same time value, e.g. time 5000 gives
        // the temp directory plus "5000.jpg".
        ScreenShotActivity.start(task.owner.activity,
                StoragePaths.getTempDir() + time + ".jpg");

        task.owner.screenShotting = false;
    }
}
