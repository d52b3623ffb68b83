package com.zallarix.util;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sizes of videos, and their preparation for upload. Re-encoding a video to a smaller size is not
 * part of this build: a video that already fits the asked width and height is copied as it is
 * (the "compressed" file), a larger one is reported as failed, and the caller sends the original
 * or gives up as it does on any failed compression.
 */
public class ImageSizeUtil {

    /** A width and height in pixels. */
    public static class ImageSize2 {
        public final int width;
        public final int height;

        public ImageSize2(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Told on the main thread how a compression ended. */
    public interface CompressListener {
        void onSuccess();

        void onFail();
    }

    /** The displayed size of the video (its rotation applied), or null when it cannot be read. */
    public static ImageSize2 getImageSize(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Width and height are read as stored; a quarter turn swaps them, so 1920x1080 stored
            // with rotation 90 is 1080x1920.
            if ("90".equals(rotation) || "270".equals(rotation)) {
                return new ImageSize2(height, width);
            }
            return new ImageSize2(width, height);
        } catch (RuntimeException e) {
            // A missing width or height makes parseInt throw NumberFormatException, and a path
            // that cannot be read fails setDataSource; both end here as null.
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    /**
     * The check and the copy run on a new thread; the listener is always told on the main thread,
     * exactly once.
     */
    public static void compressVideo(Activity activity, final String srcPath, final String destPath, final int width,
                                     final int height, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The copy only starts once the video fits. A copy that fails partway reports
                // onFail, and whatever was written stays at destPath.
                final boolean ok = fits(srcPath, width, height) && copy(srcPath, destPath);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "compressVideo").start();
    }

    private static boolean fits(String path, int width, int height) {
        ImageSize2 size = getImageSize(path);
        // Edges are compared longest to longest and shortest to shortest, so a 720x1280 video fits
        // 1280x720. A size that cannot be read never fits.
        return size != null && Math.max(size.width, size.height) <= Math.max(width, height)
                && Math.min(size.width, size.height) <= Math.min(width, height);
    }

    private static boolean copy(String src, String dest) {
        File out = new File(dest);
        // A bare file name has no parent folder. If mkdirs fails, opening the output throws
        // IOException, which reports false.
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
