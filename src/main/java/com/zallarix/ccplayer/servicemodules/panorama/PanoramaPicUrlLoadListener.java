/*
 * Tracks one image load for a PanoramaView: the loading indicator is on while loading and off once
 * the load ends in any way. Only a completed load with a non-null bitmap passes that bitmap to
 * callback.a.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the panorama image for the VR player: shows the spinner while loading and hands the
 * bitmap over when it is there.
 */
class PanoramaPicUrlLoadListener implements ImageLoadingListener {
    final PanoramaView view;
    final com.asha.vrlib.e.a_2.b callback;

    PanoramaPicUrlLoadListener(PanoramaView view, com.asha.vrlib.e.a_2.b callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onLoadingStarted(String imageUri, View v) {
        view.setLoadingVisible(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        // On failure the indicator goes off and the callback is not told.
        view.setLoadingVisible(false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        view.setLoadingVisible(false);
        // A null bitmap on completion hides the indicator without calling the callback.
        if (loadedImage != null) {
            callback.a(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {
        // A cancel hides the indicator just as a failure does.
        view.setLoadingVisible(false);
    }
}
