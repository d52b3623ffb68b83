/*
 * Loads local image files into views off the main thread. getImageLoader builds one
 * LocalImageLoader on first use. Its submitTask decodes on a two-thread pool and posts the bitmap
 * back through a main-looper Handler. Bitmaps are looked up in and stored into NetworkManager's
 * bitmap store under the request key, so later requests with the same key reuse a decoded image.
 * release shuts the pool down and drops the loader, so the next getImageLoader call builds a new
 * loader with a new pool.
 */
package com.zallarix.lib.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loader of local album images: decodes each file at the asked size on a worker thread, keeps it
 * in the app's bitmap cache under the request's key and shows it if the view still wants it.
 */
public class ImageCacheManager {

    /**
     * Both fields are static, so one manager and one loader serve the whole process, each created
     * on first request.
     */
    private static ImageCacheManager manager;
    private static LocalImageLoader imageLoader;

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (manager == null) {
            manager = new ImageCacheManager();
        }
        return manager;
    }

    public static synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new LocalImageLoader();
        }
        return imageLoader;
    }

    /**
     * Delegates to ImageLoader.buildCacheFileName with all four values. getCachedBitmap looks up
     * the store with the same key.
     */
    public static String getCachePath(String path, int width, int height, long dateModified) {
        return ImageLoader.buildCacheFileName(path, width, height, dateModified);
    }

    public static Bitmap getCachedBitmap(String path, int width, int height, long dateModified) {
        return getBitmap(getCachePath(path, width, height, dateModified));
    }

    /**
     * Returns whatever NetworkManager holds for the key, which may be null or recycled. submitTask
     * treats both cases as a miss.
     */
    public static Bitmap getBitmap(String key) {
        return NetworkManager.getInstance().getBitmap(key);
    }

    /**
     * Stops pending loads; with clearAll also forgets which view waits for which key.
     */
    public void release(Context context, boolean clearAll) {
        if (imageLoader != null) {
            // shutdownNow drops tasks that have not started and interrupts running ones.
            imageLoader.executor.shutdownNow();
            if (clearAll) {
                imageLoader.clearAll();
            }
            // A shut-down pool rejects new tasks. Clearing the field lets getImageLoader build a
            // fresh loader instead.
            imageLoader = null;
        }
    }

    static class LocalImageLoader extends ImageLoader {

        /**
         * Two worker threads, so at most two files decode at the same time.
         */
        final ExecutorService executor = Executors.newFixedThreadPool(2);
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void release() {
            // release is an instance method, so a manager is created if none exists. It is then
            // called with clearAll set to true.
            manager = manager == null ? new ImageCacheManager() : manager;
            manager.release(null, true);
        }

        @Override
        public void submitTask(final ImageRequest request) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (shouldCancel(request)) {
                        return;
                    }
                    // The request's lock is held across the lookup, the decode and the store. A
                    // second task using the same lock waits, then finds the first task's bitmap in
                    // the store instead of decoding again.
                    request.urlLock.lock();
                    Bitmap bitmap;
                    try {
                        bitmap = NetworkManager.getInstance().getBitmap(request.getKey());
                        // A recycled bitmap can't be drawn, so it is decoded again and stored
                        // under the same key.
                        if (bitmap == null || bitmap.isRecycled()) {
                            // The larger side is passed as the fourth argument: a 400x300 request
                            // passes 400.
                            bitmap = ImageDecoder.decodeFile(request.url, request.width, request.height,
                                    Math.max(request.width, request.height), request.listener, 0, request.getKey(), false);
                            if (bitmap != null) {
                                NetworkManager.getInstance().putBitmap(request.getKey(), bitmap);
                            }
                        }
                    } finally {
                        // Released in finally, so a decode that throws does not leave the lock
                        // held for later tasks.
                        request.urlLock.unlock();
                    }
                    final Bitmap result = bitmap;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            View view = request.getView();
                            // Nothing is shown if the decode failed, the view is gone or
                            // isKeyChanged reports the request stale. A decoded bitmap stays in
                            // the store either way.
                            if (result == null || view == null || isKeyChanged(request)) {
                                return;
                            }
                            // A view that is not an ImageView gets no image set; only the
                            // listener, if there is one, receives the bitmap.
                            if (view instanceof ImageView) {
                                if (request.scaleType != null) {
                                    ((ImageView) view).setScaleType(request.scaleType);
                                }
                                ((ImageView) view).setImageBitmap(result);
                            }
                            if (request.listener != null) {
                                request.listener.onLoadingComplete(request.url, view, result);
                            }
                        }
                    });
                }
            });
        }
    }
}
