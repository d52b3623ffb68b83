/*
 * Decodes image files, streams and assets into bitmaps sized for display, and saves shown images
 * into a shared directory. A file decode goes through decodeFile, which reads the bounds, lets
 * computeSampleSize fill in the sampling options, then hands a reopened stream to decodeStream for
 * the decode, an optional down-scale and an EXIF-based rotation. The size decisions share one
 * square cap, maxImageSize, set once when the class loads. saveImageToGallery looks for the shown
 * image as a file on disk and then as a cached bitmap, copies or encodes it under a timestamp
 * name, and asks the media scanner to index the result.
 */
package com.zallarix.lib.showlargeimage.decode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.showlargeimage.showimage.ImageSize;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.util.AppLogger;
import com.zallarix.util.image.BitmapCompressor;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageDecoder {

    private static final String TAG = "HomeActivity";
    
    /**
     * Square size limit read by computeSampleSize, decodeStream and shouldUseNormalView; it is
     * assigned only by the static block, so it is set before any method runs.
     */
    private static ImageSize maxImageSize = null;

    // Decoded images are capped at the GL max texture size, but never below 2048.
    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int max = Math.max(maxTextureSize[0], 2048);
        // Width and height get the same value, so the cap is square.
        maxImageSize = new ImageSize(max, max);
    }

    /**
     * Returns a bitmap decoded from the file at filePath, sampled toward width x height, or null
     * when the file is absent or decoding fails. When a listener is given, it gets onLoadingFailed
     * with a null view and reason on open errors and on out-of-memory during decode. Rotation and
     * stream closing are always requested from decodeStream.
     */
    public static Bitmap decodeFile(String filePath, int width, int height,
            int maxSize, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener, int viewType, String cacheKey,
            boolean noScale) {

        BitmapFactory.Options opt = null;
        InputStream is = null;

        try {
            // A missing file returns null without notifying the listener.
            if (!new File(filePath).exists()) {
                return null;
            }

            is = new BufferedInputStream(new FileInputStream(filePath));

            opt = BitmapCompressor.decodeBounds(is);

            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, "decode before ow = " + opt.outWidth + " oh = "
                        + opt.outHeight);
            }

            // Writes inSampleSize and the decode flags into the same options object that
            // decodeStream will use.
            computeSampleSize(opt, width, height);
            // The bounds read has advanced this stream, so it is closed and the file reopened so
            // that the full decode starts from the first byte.
            is.close();
            is = new BufferedInputStream(new FileInputStream(filePath));

        } catch (FileNotFoundException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }

            if (listener != null) {
                listener.onLoadingFailed(filePath, (View) null, (FailReason) null);
            }

        } catch (Throwable e) {
            if (listener != null) {
                listener.onLoadingFailed(filePath, (View) null, (FailReason) null);
            }
        }

        // The stream is null here only when the first open failed; the listener, if any, has then
        // already been told.
        if (is == null) {
            return null;
        }

        return decodeStream(is, opt, filePath, width, height, maxSize, listener, viewType, cacheKey,
                noScale, true, true);
    }

    /**
     * Sets opt.inSampleSize from the source size in outWidth/outHeight and the target width x
     * height, then switches opt to a full RGB_565 decode. The longer source side picks the branch:
     * the ratio is averaged over both axes, then raised if that side would still reach
     * maxImageSize. A zero target or zero source width gives 1, and every path leaves the value at
     * least 1.
     */
    public static void computeSampleSize(BitmapFactory.Options opt, int width, int height) {

        if (height == 0 || width == 0) {
            opt.inSampleSize = 1;
        } else {
            if (opt.outWidth == 0) {
                opt.inSampleSize = 1;
            } else if (opt.outHeight >= opt.outWidth) {
                int scaleValue = 1;
                // Target height that keeps the source aspect at the requested width; a 1000x3000
                // source at width 500 gives 1500.
                int scaledHeight = (int) (((double) (opt.outHeight * width) / opt.outWidth));

                if (scaledHeight != 0) {
                    // Averages the two axis ratios with integer division: continuing 1000x3000
                    // into 500 wide, (3000/1500 + 1000/500) / 2 = 2.
                    scaleValue = ((opt.outHeight / scaledHeight) + (opt.outWidth / width)) / 2;
                    if (scaleValue == 0) {
                        scaleValue = 1;
                    }

                    // Raises the sample so the decoded height falls toward the cap: with a 2048
                    // cap, a 4000x8000 source at width 4000 first gets 1, and 8000/1 >= 2048 makes
                    // it 8000/2048 = 3. Integer division can leave the height above the cap
                    // (8000/3 is 2666), which decodeStream later halves.
                    if (opt.outHeight / scaleValue >= maxImageSize.getHeight()) {
                        scaleValue = opt.outHeight / maxImageSize.getHeight();
                    }

                    if (scaleValue == 0) {
                        scaleValue = 1;
                    }
                }

                opt.inSampleSize = scaleValue;
            } else {
                // Landscape case mirrors the branch above with the axes swapped: the target width
                // is derived from the requested height and the cap is checked against the width.
                int scaleValue = 1;
                int scaledWidth = (int) (((double) (opt.outWidth * height) / opt.outHeight));
                if (scaledWidth != 0) {
                    scaleValue = ((opt.outWidth / scaledWidth) + (opt.outHeight / height)) / 2;

                    if (scaleValue == 0) {
                        scaleValue = 1;
                    }

                    if ((opt.outWidth / scaleValue) >= maxImageSize.getWidth()) {
                        scaleValue = opt.outWidth / maxImageSize.getWidth();
                    }

                    if (scaleValue == 0) {
                        scaleValue = 1;
                    }
                }
                opt.inSampleSize = scaleValue;

            }
        }
        // Decode settings applied on every path: a 16 KB scratch buffer, two bytes per pixel
        // without alpha via RGB_565, and inJustDecodeBounds cleared so the next decode returns
        // pixels.
        opt.inTempStorage = new byte[16 * 1024];
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inJustDecodeBounds = false;
    }

    /**
     * Decodes is with opt; for viewType 0 without noScale it then shrinks the result to fit width
     * x height, or halves it if it exceeds the cap, and optionally applies the EXIF rotation of
     * filePath. Any error gives null; only out-of-memory also notifies the listener and requests a
     * garbage collection. The stream is closed afterwards only when needRecyclerStream is true, so
     * callers passing false keep ownership of it.
     */
    public static Bitmap decodeStream(InputStream is, BitmapFactory.Options opt, String filePath,
            int width, int height, int maxSize, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener, int viewType,
            String cacheKey, boolean noScale, boolean neetRotate, boolean needRecyclerStream) {

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opt);

            if (bitmap != null && !noScale && viewType == 0) {
                float bw = bitmap.getWidth();
                float bh = bitmap.getHeight();

                float scale = 1.0f;
                // An image over the cap on either side is halved whatever the target; with a 2048
                // cap, 2666x1333 becomes roughly 1333x667.
                if ((bw > maxImageSize.getWidth() || bh > maxImageSize.getHeight())) {
                    scale = 0.5f;
                } else if (bw >= bh && bw > width) {
                    scale = width / bw;
                } else if (bw < bh && bh > height) {
                    scale = height / bh;
                }

                // A zero or negative target makes the ratio 0 or below (width 0 against bw 500
                // gives 0), so it falls back to 1.0 and the size stays unchanged.
                if (scale <= 0) {
                    scale = 1.0f;
                }

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bw, (int) bh, matrix,
                        true);
                // createBitmap can hand back the source itself when the matrix leaves it
                // unchanged, as at scale 1.0, so the original is recycled only when a distinct
                // copy was made.
                if (newBitmap != null && newBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = newBitmap;
                }
            }

            // Rotation reads the EXIF data of filePath, so it only matches the pixels when the
            // stream came from that same file.
            if (neetRotate) {
                bitmap = rotateBitmapByExif(bitmap, filePath);
                return bitmap;
            } else {
                return bitmap;
            }

        } catch (IllegalArgumentException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        } catch (ArithmeticException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        } catch (OutOfMemoryError oom) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, oom);
            }
            Runtime.getRuntime().gc();

            if (listener != null) {
                listener.onLoadingFailed(filePath, (View) null, (FailReason) null);
            }
        } catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        } finally {
            // Runs on success and failure alike; a return inside the try completes only after this
            // close.
            if (is != null && needRecyclerStream) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack(TAG, e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns orginBitmap rotated by the EXIF angle of the file, recycling the original when a new
     * bitmap replaces it; with angle 0 or a null bitmap the input comes back unchanged. Callers
     * must use only the returned bitmap, as the one passed in may be recycled.
     */
    private static Bitmap rotateBitmapByExif(Bitmap orginBitmap, String fileNamePath) {
        Bitmap finalBitmap = null;

        int degree = readExifRotation(fileNamePath);

        if (degree != 0 && orginBitmap != null) {
            Matrix m = new Matrix();
            int width = orginBitmap.getWidth();
            int height = orginBitmap.getHeight();
            m.setRotate(degree);
            finalBitmap = Bitmap.createBitmap(orginBitmap, 0, 0, width, height, m, true);
            if (finalBitmap != orginBitmap && !orginBitmap.isRecycled()) {
                orginBitmap.recycle();
                orginBitmap = null;
            }
        }

        return finalBitmap != null ? finalBitmap : orginBitmap;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; other tag values, including
     * mirrored orientations, a missing tag and a file that raises IOException, give 0.
     */
    private static int readExifRotation(String fileNamePath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(fileNamePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        }
        return degree;
    }

    /**
     * Decodes the whole file at native size with default options, with no sampling, scaling or
     * rotation; returns null if the file cannot be opened or decoded.
     */
    public static Bitmap decodeFileStream(String fileName) {

        FileInputStream fis = null;
        Bitmap bitmap = null;

        try {
            fis = new FileInputStream(fileName);

            bitmap = BitmapFactory.decodeStream(fis, null, null);
        } catch (FileNotFoundException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack(TAG, e);
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Gets the bounds from BitmapCompressor.decodeBounds and swaps them for a 90 or 270 degree
     * EXIF angle, so outWidth and outHeight describe the image as displayed: a 4000x3000 file
     * tagged 90 reports 3000x4000.
     */
    public static BitmapFactory.Options readImageOptions(String path) {
        BitmapFactory.Options opt = BitmapCompressor.decodeBounds(path);

        int degree = readExifRotation(path);
        if (degree == 90 || degree == 270) {
            int temp = opt.outHeight;
            opt.outHeight = opt.outWidth;
            opt.outWidth = temp;
        }
        return opt;
    }

    /**
     * The drawable must be a BitmapDrawable: any other type throws ClassCastException and null
     * throws NullPointerException. The bitmap returned is the one held by the drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
        return bmpDraw.getBitmap();
    }

    /**
     * Returns a new ARGB_8888 copy of bitmap whose corners, of radius corners, are transparent;
     * the input is left as is and stays with the caller.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, float corners) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Makes the canvas fully transparent so the area outside the rounded shape stays empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The rounded rectangle acts as a mask: only its opaque alpha matters, and with SRC_IN the
        // bitmap drawn next keeps its pixels only where the mask was painted.
        canvas.drawRoundRect(rectF, corners, corners, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Writes bitmap as a JPEG at quality 100 to filePath/fileName, creating the directory if
     * needed, and returns that path. Null is returned only when the file cannot be created; an
     * existing file of the same name is reused and overwritten.
     */
    public static String saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream fos = null;
        String path = filePath + File.separator + fileName;
        File myCaptureFile = new File(path);
        try {
            myCaptureFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {

            fos = new FileOutputStream(myCaptureFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (FileNotFoundException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        } finally {
            // Flush and close are tried separately so a flush failure still lets the stream close.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack(TAG, e);
                    }
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack(TAG, e);
                    }
                }
            }
        }

        return path;
    }

    /**
     * Copies the image described by imgImageInfo into the save directory under a name built from
     * the current time to the second, returning the new path, or null when imgImageInfo is null or
     * nothing usable is found. An existing file is copied byte for byte; failing that, a cached
     * bitmap is re-encoded as JPEG. Each successful path broadcasts a media scan request for the
     * new file.
     */
    public static String saveImageToGallery(Context context, OnImageInfo imgImageInfo) {
        if (imgImageInfo != null) {

            if (imgImageInfo.isGif()) {
                File file = new File(imgImageInfo.getOriginalImageUrl());
                String gifFilePath;
                // A GIF whose original path is not a local file is looked up by its file name in
                // the picture cache directory; null is returned when the copy reports failure.
                if (file.exists()) {
                    gifFilePath = file.getAbsolutePath();
                } else {
                    String fileName = file.getName();
                    gifFilePath = StoragePaths.getPicCacheDir() + fileName;
                }

                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String saveFileName = sf.format(new Date()) + ".gif";
                String newPath = StoragePaths.getYouxinDir() + saveFileName;
                return copyFileAndScan(new File(gifFilePath), newPath) ? newPath : null;
            }

            String orgImagePath = imgImageInfo.getOriginalImageUrl();
            File imgFile = null;

            // Lookup order for a still image: the original path as a file, the disk cache under
            // ImageUtils.keepUrl(original, 1), a screen-sized compressed path such as
            // url_1080x1920_0 as a file, the disk cache under the original path with
            // Integer.MAX_VALUE dimensions, keepUrl(compressed, 0), and last the compressed URL
            // itself. The first non-null result wins.
            if (FileUtil.existsAbsolute(orgImagePath)) {
                imgFile = new File(orgImagePath);
            } else {
                String originalKey = ImageUtils.keepUrl(orgImagePath, 1);
                imgFile = NetworkManager.getInstance().getFileFromDiskCache(originalKey);

                if (imgFile == null) {
                    String compressImageUrl = imgImageInfo.getCompressImageUrl() + "_"
                            + ScreenUtil.getScreenWidth()
                            + "x" + ScreenUtil.getScreenHeight() + "_0";
                    if (FileUtil.existsAbsolute(compressImageUrl)) {
                        imgFile = new File(compressImageUrl);
                    } else {
                        String originalKey2 = imgImageInfo.getOriginalImageUrl() + "_" +
                                Integer.MAX_VALUE + "x" + Integer.MAX_VALUE + "_0";
                        imgFile = NetworkManager.getInstance().getFileFromDiskCache(originalKey2);
                        if (imgFile == null) {
                            String originalKey3 = ImageUtils.keepUrl(compressImageUrl, 0);
                            imgFile = NetworkManager.getInstance().getFileFromDiskCache(originalKey3);
                            if (imgFile == null) {
                                imgFile = NetworkManager.getInstance().getFileFromDiskCache(
                                        imgImageInfo.getCompressImageUrl());
                            }
                        }
                    }
                }
            }

            // A found File may be absent or a directory; that case falls back to the same
            // bitmap-cache lookup used when no File was found.
            if (imgFile != null) {
                if (imgFile.exists() && imgFile.isFile()) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String saveFileName = sf.format(new Date()) + ".jpg";
                    String newPath = StoragePaths.getYouxinDir() + saveFileName;
                    return copyFileAndScan(imgFile, newPath) ? newPath : null;
                } else {
                    try {
                        // Bitmap lookup order: the original URL, a URL from
                        // ImageUtils.buildImageUrl on the compressed URL and image size, then the
                        // cache URL key; recycled bitmaps count as absent.
                        Bitmap bitmap = NetworkManager.getInstance().getBitmap(
                                imgImageInfo.getOriginalImageUrl());

                        if (bitmap == null || bitmap.isRecycled()) {
                            String originalKey = ImageUtils
                                    .buildImageUrl(
                                            imgImageInfo.getCompressImageUrl(), false,
                                            imgImageInfo.getWidth(), imgImageInfo.getHeight());
                            bitmap = NetworkManager.getInstance().getBitmap(originalKey);
                        }

                        if (bitmap == null || bitmap.isRecycled()) {
                            bitmap = NetworkManager.getInstance().getBitmap(
                                    imgImageInfo.getCacheUrlKey());
                        }

                        if (bitmap != null && !bitmap.isRecycled()) {
                            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                            String saveFileName = sf.format(new Date()) + ".jpg";
                            String newPath = StoragePaths.getYouxinDir() + saveFileName;
                            saveBitmap(bitmap, StoragePaths.getYouxinDir(), saveFileName);
                            context.sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                            + newPath)));

                            return newPath;
                        }
                    } catch (Throwable e) {
                        if (AppLogger.isLogEnabled()) {
                            AppLogger.warnWithStack(TAG, e);
                        }
                    }
                }
            } else {
                // Same bitmap-cache fallback as above, used when no File was found at all.
                try {
                    Bitmap bitmap = NetworkManager.getInstance().getBitmap(
                            imgImageInfo.getOriginalImageUrl());

                    if (bitmap == null || bitmap.isRecycled()) {
                        String originalKey = ImageUtils.buildImageUrl(
                                imgImageInfo.getCompressImageUrl(), false,
                                imgImageInfo.getWidth(), imgImageInfo.getHeight());
                        bitmap = NetworkManager.getInstance().getBitmap(originalKey);
                    }

                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = NetworkManager.getInstance().getBitmap(
                                imgImageInfo.getCacheUrlKey());
                    }

                    if (bitmap != null && !bitmap.isRecycled()) {
                        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss",
                                Locale.getDefault());
                        String saveFileName = sf.format(new Date()) + ".jpg";
                        String newPath = StoragePaths.getYouxinDir() + saveFileName;
                        saveBitmap(bitmap, StoragePaths.getYouxinDir(), saveFileName);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                                        + newPath)));

                        return newPath;
                    }
                } catch (Throwable e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.warnWithStack(TAG, e);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Copies srcFile to newPath with FileUtil.copyFile and, only on success, asks the media
     * scanner through the application context to index the copy; returns the copy result.
     */
    private static boolean copyFileAndScan(File srcFile, String newPath) {
        boolean result = FileUtil.copyFile(srcFile.getAbsolutePath(), newPath);
        if (result) {
            AppContext.getInstance().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                            + newPath)));
        }

        return result;
    }

    /**
     * Decodes the asset named image at native size; returns null when the asset cannot be opened
     * or decoded.
     */
    public static Bitmap decodeAsset(Context context, String image) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(image);

            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack(TAG, e);
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * True when height is more than three times start; 1000 against 300 gives 3.33 and so true.
     * Float division means start 0 gives infinity, hence true for a positive height, while 0
     * against 0 gives NaN and false.
     */
    public static boolean isLongImage(int start, int height) {
        if (height * 1.0f / start > 3.0f) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether a w x h image fits the ordinary view: false when either side is more than
     * three times the other or either side reaches the cap, true otherwise. Unknown sizes (either
     * side 0) answer true. With a 2048 cap, 1000x4000 and 3000x2000 give false while 1000x800
     * gives true.
     */
    public static boolean shouldUseNormalView(int w, int h) {
        boolean result = true;
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("", "isUseNormalImageView : " + w + " " + h + " "
                    + maxImageSize.getWidth());
        }
        if (w == 0 || h == 0) {
            return result;
        }

        if (h * 1.0f / w > 3.0f) {
            return false;
        }

        if (w * 1.0f / h > 3.0f) {
            return false;
        }

        if (w >= maxImageSize.getWidth() || h >= maxImageSize.getHeight()) {
            result = false;
        }

        return result;
    }

    /**
     * Computes the display size for a width x height image, fitting width on a landscape screen
     * and height otherwise, then clamping both sides to the screen. On a 1080x1920 portrait screen
     * a 500x1000 image gets 960x1920, and a 2000x1000 image first gets 3840x1920, which the clamp
     * makes 1080x1920. A non-positive size on the fitted axis leaves the full screen size.
     */
    public static com.nostra13.universalimageloader.core.assist.ImageSize computeTargetSize(int width, int height) {
        int screenWidth = ScreenUtil.getScreenWidth();
        int screenHeight = ScreenUtil.getScreenHeight();

        if (screenWidth > screenHeight) {
            if (width > 0) {
                screenWidth = ScreenUtil.getScreenWidth();
                screenHeight = (screenWidth * height) / width;
            }
        } else {
            if (height > 0) {
                screenHeight = ScreenUtil.getScreenHeight();
                screenWidth = (screenHeight * width) / height;
            }
        }

        if (screenWidth > ScreenUtil.getScreenWidth()) {
            screenWidth = ScreenUtil.getScreenWidth();
        }
        if (screenHeight > ScreenUtil.getScreenHeight()) {
            screenHeight = ScreenUtil.getScreenHeight();
        }

        com.nostra13.universalimageloader.core.assist.ImageSize size =
                new com.nostra13.universalimageloader.core.assist.ImageSize(screenWidth, screenHeight);
        return size;
    }
}
