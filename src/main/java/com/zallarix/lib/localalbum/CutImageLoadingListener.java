package com.zallarix.lib.localalbum;

import android.graphics.Bitmap;
import android.view.View;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.c.a_2;

/**
 * Scales the loaded bitmap to fit the screen size range, stores it on the activity and shows it.
 * The other callbacks do nothing.
 */
class CutImageLoadingListener implements a_2 {

    final PhotoCutActivity activity;

    CutImageLoadingListener(PhotoCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        activity.bitmap =  BitmapUtil.resizeBitmap(ScreenUtil.getMinScreenSize(),ScreenUtil.getMaxScreenSize(), loadedImage);
        activity.showBitmap();
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void b(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, FailReason failReason) {

    }
}
