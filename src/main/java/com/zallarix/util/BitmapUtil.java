package com.zallarix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Decoding and scaling of pictures for upload and cutting.
 */
public class BitmapUtil {

    /** The longer side a decoded picture keeps at most. */
    static final int MAX_SIDE = 1920;

    /**
     * Decodes the file, sampled down so its longer side stays near MAX_SIDE and turned upright by
     * its EXIF rotation; null when it cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only: no pixels are decoded and null is returned, so only outWidth and outHeight
        // matter.
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be read or decoded leaves the bounds at 0 or -1.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For 8000x6000 the sample goes 1, 2, 4 and stops as 8000/8 = 1000 < 1920. The result is
        // 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Rotation is applied after sampling, so the sampling above uses the unrotated size.
        int rotation = readExifRotation(path);
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same instance, which must not be recycled.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** The clockwise rotation (0, 90, 180, 270) the file's EXIF data asks for. */
    public static int readExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Scales the bitmap down, keeping its proportions, so its shorter side fits minSize and its
     * longer side maxSize; a bitmap that fits already is returned as it is.
     */
    public static Bitmap resizeBitmap(int minSize, int maxSize, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The min and max sides are compared, so portrait and landscape are treated alike.
        int shorter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // For 4000x3000 with minSize 1080 and maxSize 1920, the factors are 0.36 and 0.48. Scaling
        // by 0.36 gives 4000x3000 → 1440x1080.
        float scale = Math.min(1f, Math.min(minSize / (float) shorter, maxSize / (float) longer));
        if (scale >= 1f) {
            // The same instance is returned, not a copy, so a caller must not recycle it as if it
            // were separate.
            return bitmap;
        }
        // Each side is at least 1 pixel, even for extreme proportions.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
