/*
 * Hides a pager page's progress bar when the image loader finishes, fails or cancels a load;
 * starting a load changes nothing.
 */
package com.zallarix.lib.localalbum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {

    final LargeImagePagerAdapter adapter;
    final ProgressBar progressBar;
    /**
     * Created once per listener and reused for every failure.
     */
    private Runnable hideRunnable;

    ImageLoadListener(LargeImagePagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.hideRunnable = new HideProgressRunnable(this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * The failure is moved to the UI thread through the adapter's context, so that context must be
     * an Activity or the cast throws.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Activity activtiy = (Activity) adapter.context;
        activtiy.runOnUiThread(hideRunnable);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
