package com.zallarix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Executor;

/**
 * Image view base that can show a blurred copy of a bitmap: the blur is made off the main thread,
 * kept in the image loader's memory cache under a key, and shown on the main thread.
 */
public class BaseImageView extends ImageView {

    /** Runs tasks on the main thread. */
    public static class MainThread implements Executor {
        /**
         * One shared instance; its handler is bound to the main looper whatever thread first loads
         * the class.
         */
        private static final MainThread INSTANCE = new MainThread();
        private final Handler handler = new Handler(Looper.getMainLooper());

        public static MainThread getInstance() {
            return INSTANCE;
        }

        @Override
        public void execute(Runnable command) {
            // Posts even when already on the main thread, so the command always runs later and
            // never inline.
            handler.post(command);
        }
    }

    /** The blur shrinks the bitmap by this factor and scales it back up. */
    private static final int BLUR_SCALE = 8;

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Blurs source (call off the main thread), caches the result under key when there is one,
     * and shows it in view through mainThread.
     */
    protected void blurImageView(Bitmap source, final ImageView view, String key, Executor mainThread) {
        if (source == null) {
            return;
        }
        // Each side stays at least 1 px, which createScaledBitmap requires; a 5 px wide source
        // gives 5 / 8 = 0, raised to 1.
        int w = Math.max(1, source.getWidth() / BLUR_SCALE);
        int h = Math.max(1, source.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        // Scaling the small copy back up with filtering gives the blur, e.g. 400x240 to 50x30 and
        // back to 400x240.
        final Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // No caching without a key or before the image loader is initialised; the image is shown
        // either way.
        if (key != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().getMemoryCache().put(key, blurred);
        }
        // The view may only be touched on the main thread, so the drawable is set there.
        mainThread.execute(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(new BitmapDrawable(view.getResources(), blurred));
            }
        });
    }
}
