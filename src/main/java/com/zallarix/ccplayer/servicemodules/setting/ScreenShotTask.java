/*
 * Captures the activity window as a bitmap, saves it to the temp directory under a name built from
 * the current millisecond time, then posts a ScreenShotSaveTask through TaskManager.runUI to open
 * the preview.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import android.graphics.Bitmap;
import android.view.View;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;

class ScreenShotTask implements Runnable {

    final ShakeHelper owner;

    ScreenShotTask(ShakeHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Returns early when stopListening has already cleared the activity or there is no window.
        if(owner.activity == null || owner.activity.getWindow() == null)
            return;

        View target;
        target = owner.activity.getWindow().getDecorView();


        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // decor view.
        target.setDrawingCacheEnabled(true);
        target.buildDrawingCache();
        Bitmap screenShot = target.getDrawingCache();

        long time = System.currentTimeMillis();
        ImageDecoder.saveBitmap(screenShot, StoragePaths.getTempDir(), time + ".jpg");

        TaskManager.runUI(new ScreenShotSaveTask(this, time));
    }
}
