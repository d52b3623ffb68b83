/*
 * Saves the browser's current image to storage: it fetches the full-size bitmap, falls back to an
 * 80x76 dp version from the cache URL, writes the bitmap as a JPEG named by the time, and reports
 * the outcome through runOnUiThread.
 */
package com.zallarix.ccplayer.servicemodules.browserimages;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.graphics.Bitmap;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SavePhotoTask implements Runnable {
    final BrowserArmyHeadActivity activity;

    SavePhotoTask(BrowserArmyHeadActivity browserArmyHeadActivity) {
        activity = browserArmyHeadActivity;
    }

    @Override
    public void run() {
        Bitmap bitmap = NetworkManager.getInstance().getBitmap(ImageUtils.buildImageUrl(activity.imageInfo.getUrl(), true, 0, 0));
        AppLogger.info("ArmyHead", "origin bitmap :" + bitmap);
        if (bitmap == null) {
            //原图获取失败时改用缓存图
            bitmap = NetworkManager.getInstance().getBitmap(ImageUtils.buildImageUrl(activity.imageInfo.getCacheUrl(), true, ScreenUtil.dipToPx(80.0F), ScreenUtil.dipToPx(76.0F)));
        }

        // Both fetches failed, so the failure toast is posted and nothing is written.
        if (bitmap == null) {
            activity.runOnUiThread(new SaveFailedToastTask(this));
            return;
        }

        // The name is the current time to the second in yyyyMMddHHmmss form plus .jpg;
        // SaveResultToastTask treats an empty returned path as failure.
        String path = ImageDecoder.saveBitmap(bitmap, StoragePaths.getYouxinDir(), new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");

        activity.runOnUiThread(new SaveResultToastTask(this, path));

    }
}
