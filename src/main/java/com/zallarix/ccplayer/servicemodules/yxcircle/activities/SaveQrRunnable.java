/*
 * Writes the activity's qrBitmap as a JPEG in the app storage folder in the background, then posts
 * SaveQrResultRunnable to the UI thread. The status goes through the activity's lastRequestId. It
 * is 1 when the file is already there, 2 when saving returned an empty path, and 3 when qrCodeUrl
 * holds the saved path.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;

import java.io.File;

class SaveQrRunnable implements Runnable {

    final SaveQrClickListener clickListener;

    SaveQrRunnable(SaveQrClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        String savedFileName = StoragePaths.getYouxinDir() + "yxCircleHost.jpg";
        File savedFile = new File(savedFileName);
        // An existing file is never overwritten, so a later QR is not saved under this name.
        if (!savedFile.exists()) {
            clickListener.activity.qrCodeUrl = ImageDecoder.saveBitmap(clickListener.activity.qrBitmap, StoragePaths.getYouxinDir(), "yxCircleHost.jpg");
            // 把文件插入到系统图库
            clickListener.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savedFileName)));

            // An empty path from saveBitmap counts as failure.
            if (TextUtils.isEmpty(clickListener.activity.qrCodeUrl)) {
                clickListener.activity.lastRequestId = 2;
            } else {
                clickListener.activity.lastRequestId = 3;
            }
        }
        else {
            clickListener.activity.lastRequestId = 1;
        }

        clickListener.activity.runOnUiThread(new SaveQrResultRunnable(this));
    }
}
