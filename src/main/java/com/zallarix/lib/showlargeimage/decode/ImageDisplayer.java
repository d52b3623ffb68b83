/*
 * Routes every call to the universal-image-loader singleton, initialising it with a default
 * configuration from the first non-null context. Three overloads forward to the seven-argument
 * one, which wraps the view in an ImageViewAware and, when no options are given, uses options that
 * cache in memory and on disk. The view-less overload calls loadImage instead.
 */
package com.zallarix.lib.showlargeimage.decode;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows an image url (http, file, drawable://) in a view through universal-image-loader. The
 * cache key, type and rotation of the callers are carried by the url's own cache in the loader.
 */
public class ImageDisplayer {

    /**
     * Initialises only once, since later calls find isInited true. A null context skips
     * initialisation, so the view-less overload depends on an earlier call having set the loader
     * up.
     */
    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited() && context != null) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * Built anew on each call; caches decoded bitmaps in memory and downloads on disk.
     */
    private static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void displayImage(int type, String cacheKey, String url, ImageSize size, ImageView view,
                                    DisplayImageOptions options, ImageLoadingListener listener) {
        // Null options mean the defaults. The last argument, the progress listener, is left null.
        loader(view.getContext()).displayImage(url, new ImageViewAware(view),
                options != null ? options : defaultOptions(), size, listener, null);
    }

    public static void displayImage(String url, String cacheKey, ImageSize size, ImageView view, int type, int rotation) {
        // No listener and default options, so the caller gets no report of the load's outcome.
        displayImage(type, cacheKey, url, size, view, null, null);
    }

    public static void displayImage(String url, String cacheKey, ImageView view, int type, int rotation,
                                    ImageLoadingListener listener) {
        displayImage(type, cacheKey, url, null, view, null, listener);
    }

    public static void displayImage(String url, String cacheKey, ImageView view, int type, int rotation,
                                    ImageLoadingListener listener, boolean autoScaleByParentOrWindow) {
        displayImage(type, cacheKey, url, null, view, null, listener);
    }

    /**
     * Loads without a view; the bitmap arrives in the listener.
     */
    public static void displayImage(String url, String cacheKey, ImageSize size, int type, int rotation,
                                    ImageLoadingListener listener) {
        loader(null).loadImage(url, size, defaultOptions(), listener);
    }
}
