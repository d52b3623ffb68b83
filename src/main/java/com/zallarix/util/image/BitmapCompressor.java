/*
 * Reads image dimensions without decoding pixels, and squeezes a bitmap into a JPEG byte budget.
 */
package com.zallarix.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapCompressor {

    public static BitmapFactory.Options decodeBounds(InputStream is) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth, outHeight and the MIME type are filled and
        // no bitmap is allocated. The stream is consumed, so decoding the pixels needs a fresh
        // one.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, opt);
        return opt;
    }

    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        return opt;
    }

    /**
     * JPEG bytes of the bitmap, the quality lowered in steps until they fit in maxKb kilobytes.
     */
    public static byte[] compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90, and so on down to 10, so there are at most ten encodings. At 10
        // the loop stops even if the bytes still exceed maxKb * 1024 (204800 for maxKb 200).
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
        return compress(bitmap, maxKb);
    }
}
