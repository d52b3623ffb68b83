/*
 * A Runnable that reports a GIF download failure, passing the callback's key and url to its
 * listener when one is set.
 */
package com.zallarix.lib.gif;

class GifErrorNotifier
        implements Runnable {
    final GifDownloadCallback callback;

    GifErrorNotifier(GifDownloadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        if (callback.listener != null) {
            callback.listener.onGifFailed(callback.key, callback.url);
        }
    }
}
