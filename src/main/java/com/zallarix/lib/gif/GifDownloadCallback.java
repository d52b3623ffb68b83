/*
 * Receives the outcome of one GIF file download and turns it into either a decode or a failure
 * report. A cache hit or a finished download starts a GifLoader.GifDecodeTask on the saved file.
 * Progress updates drive the loading view. Errors reach the listener either directly or, for parse
 * errors, through a GifErrorNotifier posted with TaskManager.runUI. Listener calls pass key first
 * and url second.
 */
package com.zallarix.lib.gif;

import android.view.View;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.PhotoProgressBar;

import java.io.File;

import okhttp3.Response;
import okhttp3.Call;

final class GifDownloadCallback extends com.lzy.okgo.callback.FileCallback {
    /**
     * The location that was downloaded; it is passed second to the decode task and to the
     * listener.
     */
    final String url;
    /**
     * The loading indicator. It is hidden on a cache hit or when the download completes, and it
     * shows progress when it is a PhotoProgressBar.
     */
    final View view;
    /**
     * The identifier reported first in every decode task and listener call.
     */
    final String key;
    final GifLoadListener listener;

    GifDownloadCallback(String dir, String cacheKey, String url, View view, String key, GifLoadListener listener) {
        super(dir, cacheKey);
        this.url = url;
        this.view = view;
        this.key = key;
        this.listener = listener;
    }

    public void onCacheSuccess(File file, Call call) {
        showCachedGif(file, call);
    }

    public void onError(File file, Call call, Response response, Exception e, boolean isFrom304) {
        handleError(file, call, response, e, isFrom304);
    }

    public void onSuccess(File file, Call call, Response response) {
        showDownloadedGif(file, call, response);
    }

    public void showCachedGif(File file, Call call) {
        super.onCacheSuccess(file, call);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onCacheSuccess gif url = " + url);
        }
        // The indicator is hidden here before decoding starts; after a network download,
        // downloadProgress hides it instead.
        view.setVisibility(View.GONE);
        new GifLoader.GifDecodeTask(true, key, url, file, listener).execute();
    }

    public void showDownloadedGif(File file, Call call, Response response) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onSuccess gif url = " + url);
        }
        new GifLoader.GifDecodeTask(true, key, url, file, listener).execute();
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        if (view instanceof PhotoProgressBar) {
            if(totalSize > 0) {
                PhotoProgressBar bar = (PhotoProgressBar)view;
                // progress is treated as a percentage, and the cast truncates it, so 42.7 shows as
                // 42; the bar is not updated when totalSize is 0.
                bar.setProgress((int)progress);
            }
        }
        // With a totalSize of 0 the indicator is hidden at once; otherwise it stays visible until
        // progress equals exactly 100.
        if(totalSize == 0 || progress == 100) {
            view.setVisibility(View.GONE);
        }
    }

    public void handleError(File file, Call call, Response response, Exception e, boolean isFrom304) {
        super.onError(file, call, response, e, isFrom304);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onError gif url = " + url);
        }
        // Without a listener the failure is only logged.
        if (listener != null) {
            listener.onGifFailed(key, url);
        }
    }

    public void parseError(Call call, Exception e) {
        super.parseError(call, e);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "parseError gif url = " + url);
        }
        // The failure goes through a GifErrorNotifier posted with TaskManager.runUI instead of
        // calling the listener from here.
        TaskManager.runUI(new GifErrorNotifier(this));
    }

}
