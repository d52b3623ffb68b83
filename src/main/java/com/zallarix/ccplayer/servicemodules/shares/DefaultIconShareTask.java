/*
 * Renders the icon drawable as a PNG into share_icon.png in the activity's cache directory. It
 * then switches to the UI thread and calls shareToQQ with that file's absolute path under the
 * imageLocalUrl key.
 */
package com.zallarix.ccplayer.servicemodules.shares;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zallarix.util.AppLogger;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * For a share without an icon: writes the app icon to a local file and shares to QQ with it.
 */
class DefaultIconShareTask implements Runnable {

    final ThirdPartyShareActivity activity;

    DefaultIconShareTask(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File file = new File(activity.getCacheDir(), "share_icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
            // PNG is lossless, so the quality value of 100 is ignored. The stream truncates the
            // file, so each run replaces the previous icon.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("DefaultIconShareTask", e);
            }
        }
        final String path = file.getAbsolutePath();
        // The share call is posted through runOnUiThread; the path is final so the inner runnable
        // can capture it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.shareToQQ("imageLocalUrl", path);
            }
        });
    }
}
