/*
 * Callbacks that report a GIF as decoded into a drawable, or as failed.
 */
package com.zallarix.lib.gif;

public interface GifLoadListener {
    void onGifLoaded(String url, String loc, pl.droidsonroids.gif.GifDrawable drawable);

    void onGifFailed(String url, String loc);
}
