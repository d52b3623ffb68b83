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
    private Runnable hideRunnable;

    ImageLoadListener(LargeImagePagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.hideRunnable = new HideProgressRunnable(this);
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

    /**
     * Hides the progress bar through the activity's UI thread; assumes the adapter's context is an
     * Activity.
     */
    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        Activity activtiy = (Activity) adapter.context;
        activtiy.runOnUiThread(hideRunnable);
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Also hides the progress bar when loading is cancelled.
     */
    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        progressBar.setVisibility(View.GONE);
    }
}
