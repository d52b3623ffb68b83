package com.zallarix.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blurring of what a view shows: the view is drawn into a bitmap shrunk by the sampling factor,
 * blurred with a box blur of the given radius (three passes come close to a Gaussian blur) and
 * tinted with an overlay colour.
 */
public class ImageUtil {

    /**
     * The view's picture shrunk by sampling (at least 1), or null for a view without size.
     */
    public static Bitmap capture(View view, float sampling) {
        // Sampling below 1 is treated as 1, so the picture is never enlarged.
        float factor = Math.max(sampling, 1f);
        // For example, a 1080x600 view at sampling 4 gives a 270x150 bitmap.
        int width = (int) (view.getWidth() / factor);
        int height = (int) (view.getHeight() / factor);
        // A view not yet laid out has a width or height of 0.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas makes the whole view fit into the shrunk bitmap.
        canvas.scale(1f / factor, 1f / factor);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Blurs the bitmap in place and lays the colour over it (0 for none).
     */
    public static Bitmap blur(Bitmap bitmap, int radius, int overlayColor) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // setPixels needs a mutable bitmap; one made by capture is mutable.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            // Each pass blurs rows into tmp and columns back into pixels, so the result always
            // ends up in pixels.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, tmp, w, h, radius, true);
                boxBlur(tmp, pixels, w, h, radius, false);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (overlayColor != 0) {
            // The overlay is drawn after blurring so the tint stays even.
            new Canvas(bitmap).drawColor(overlayColor);
        }
        return bitmap;
    }

    /** One pass of a moving average along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut short and n counts only the pixels inside it,
                // so edges are not darkened. For example, r 2 at i 0 averages 3 pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha non-negative, since a pixel's top bit is the int's sign bit.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel average is at most 255, so it fits back into its own byte.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    /**
     * Captures a view and blurs the picture, on a worker thread when asked; the result reaches
     * the callback on the main thread.
     */
    public static class BitmapTask implements Runnable {

        public interface Callback {
            void onResult(BitmapDrawable drawable);
        }

        /**
         * There is one worker thread, so queued blurs run one at a time, in order.
         */
        private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

        private final Context context;
        private final Bitmap captured;
        private final int radius;
        private final int overlayColor;
        private final Callback callback;
        private final Handler handler = new Handler(Looper.getMainLooper());

        public BitmapTask(Context context, View view, float sampling, int radius, int overlayColor, Callback callback) {
            this.context = context;
            // The view is captured here on the caller's thread because drawing a view belongs on
            // the main thread; only the blur moves to the worker.
            this.captured = capture(view, sampling);
            this.radius = radius;
            this.overlayColor = overlayColor;
            this.callback = callback;
        }

        public void execute(boolean async) {
            if (async) {
                EXECUTOR.execute(this);
            } else {
                // Without async, the callback runs at once on the calling thread.
                callback.onResult(blurred());
            }
        }

        private BitmapDrawable blurred() {
            // captured is blurred in place, so running the task a second time blurs it again. The
            // result is null when the view had no size.
            return captured == null ? null
                    : new BitmapDrawable(context.getResources(), blur(captured, radius, overlayColor));
        }

        @Override
        public void run() {
            final BitmapDrawable drawable = blurred();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(drawable);
                }
            });
        }
    }
}
