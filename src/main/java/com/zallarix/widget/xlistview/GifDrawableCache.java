package com.zallarix.widget.xlistview;

import android.graphics.drawable.Drawable;

import com.zallarix.ccplayer.app.AppContext;
import com.jiajiu.yxdm.R;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Keeps one shared loading gif, so the empty views and loading pages don't decode it each time.
 * A recycled drawable is dropped and decoded again on the next request.
 */
public class GifDrawableCache {

    private static GifDrawable gifDrawable;

    /** The shared gif, or null when it can't be decoded. */
    public static synchronized Drawable getGifDrawable() {
        // A drawable recycled elsewhere is decoded again rather than handed out.
        if (gifDrawable == null || gifDrawable.isRecycled()) {
            try {
                gifDrawable = new GifDrawable(AppContext.getInstance().getResources(), R.drawable.wanxiong_hello);
            } catch (Throwable e) {
                gifDrawable = null;
            }
        }
        return gifDrawable;
    }

    public static Drawable getLoadingGif() {
        return getGifDrawable();
    }

    public static synchronized void recycleGifDrawable(GifDrawable drawable) {
        // The cache is cleared only for its own drawable; any drawable passed is recycled.
        if (drawable == gifDrawable) {
            gifDrawable = null;
        }
        if (drawable != null) {
            drawable.recycle();
        }
    }
}
