/*
 * Bridges image-loader callbacks to ThirdPartyShareActivity. The complete, failed and cancelled
 * callbacks each end in send, which picks WeChat or Weibo by type; only a completed load passes a
 * bitmap. The start callback does nothing.
 */
package com.zallarix.ccplayer.servicemodules.shares;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the share icon, then sends: type 0 to WeChat (with the given target), type 1 to Weibo.
 * A failed load sends without an image.
 */
class ImageLoadListener implements ImageLoadingListener {

    final ThirdPartyShareActivity activity;
    final int type;
    /**
     * Passed unchanged to sendToWeChat and not used for Weibo.
     */
    final int shareTarget;

    ImageLoadListener(ThirdPartyShareActivity activity, int type, int shareTarget) {
        this.activity = activity;
        this.type = type;
        this.shareTarget = shareTarget;
    }

    private void send(Bitmap image) {
        // Only 0 selects WeChat; any other type, not just 1, goes to Weibo.
        if (type == 0) {
            activity.sendToWeChat(image, shareTarget);
        } else {
            activity.shareToWeibo(image);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        send(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        send(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        send(null);
    }
}
