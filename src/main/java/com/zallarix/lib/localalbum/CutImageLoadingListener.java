/*
 * Scales a bitmap delivered by the Universal Image Loader using the screen's smaller and larger
 * sizes, stores it on the owning PhotoCutActivity, and asks that activity to show it. The start,
 * cancel and failure callbacks are empty, so a failed load leaves the activity's bitmap as it was.
 */
package com.zallarix.lib.localalbum;

import android.graphics.Bitmap;
import android.view.View;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CutImageLoadingListener implements ImageLoadingListener {

    final PhotoCutActivity activity;

    CutImageLoadingListener(PhotoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The field is assigned before showBitmap runs, so showBitmap reads the scaled image
        // rather than the raw loaded one.
        activity.bitmap =  BitmapUtil.resizeBitmap(ScreenUtil.getMinScreenSize(),ScreenUtil.getMaxScreenSize(), loadedImage);
        activity.showBitmap();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }
}
