/*
 * Shows a GIF in a GifImageView. A still bitmap from the memory cache is shown first as a
 * placeholder, and then the GIF file is obtained and decoded. A local absolute path that exists is
 * decoded directly. Any other location is downloaded through OkGo into the GIF directory when the
 * network is up, with GifDownloadCallback driving the loading view. Decoding runs in GifDecodeTask
 * off the UI thread, and its result or failure reaches the GifLoadListener with the identifier
 * given as url to displayGifSized first and the location second.
 */
package com.zallarix.lib.gif;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;
import pl.droidsonroids.gif.GifImageView;

public class GifLoader {

    /**
     * Takes the target size from info, and passes gifId as the identifier and url as the location.
     */
    public static void displayGif(final Object requestTag, GifImageView decor, final View loadingView,
                                  final OnImageInfo info, final String gifId, final String url,
                                  final GifLoadListener listener) {
        displayGifSized(requestTag, decor, loadingView, info.getRealWidth(), info.getRealHeight(), gifId, url, listener);
    }

    public static void displayGifSized(Object requestTag, GifImageView decor, View loadingView, int realWidth, int realHeight,
                                       String url, String loc, GifLoadListener listener) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "downloadGifMovie gif url = " + loc);
        }
        // When decor or the identifier is null, nothing happens and no listener call is made.
        if (decor != null && url != null) {
            // The memory cache is looked up by the identifier, not by the location.
            final Bitmap bitmap = NetworkManager.getInstance().getBitmap(url);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The bitmap is scaled up only when it is smaller than the target in either
                // direction, by one factor taken from its longer side so the aspect ratio stays.
                // Example: 100x50 with a 400x300 target gives 400/100 = 4, so 400x200; 50x100 with
                // a 300x400 target gives 400/100 = 4, so 200x400.
                if(width < realWidth || height < realHeight) {
                    float scaleWidth = 1, scaleHeight = 1;
                    if(width >= height) {
                        scaleWidth = (float)realWidth / width;
                        scaleHeight = scaleWidth;
                    }else {
                        scaleWidth = (float)realHeight / height;
                        scaleHeight = scaleWidth;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    decor.setImageBitmap(bmp);
                }else {
                    decor.setImageBitmap(bitmap);
                }
                loadGifFromNetwork(requestTag, loadingView, url, loc, listener);
            } else {
                // Clears any earlier image so it does not stay on screen while the GIF loads.
                decor.setImageBitmap(null);
                loadGifFromNetwork(requestTag, loadingView, url, loc, listener);
            }
        }
    }

    /**
     * url is the identifier and loc the location; a local file skips both the network and the
     * loading view.
     */
    private static void loadGifFromNetwork(Object requestTag, View loadingView, String url, String loc, GifLoadListener listener) {
        // Only an absolute path to an existing file is decoded in place; anything else is
        // requested over the network.
        if (loc.startsWith(File.separator)) {
            File file = new File(loc);
            if (file.exists()) {
                new GifDecodeTask(true, url, loc, file, listener).execute();
                return;
            }
        }

        if (NetworkUtils.isNetworkConnected()) {
            loadingView.setVisibility(View.VISIBLE);
            // Asks for an uncompressed body with Accept-Encoding identity, tags the request
            // through ApiRequests.resolveTag, and uses the cache mode that serves a cached copy
            // when one exists and otherwise requests.
            GetRequest feGif = OkGo.a(loc).a("Accept-Encoding", "identity").a(ApiRequests.resolveTag(requestTag)).a(CacheMode.IF_NONE_CACHE_REQUEST).b();
            // The callback saves into StoragePaths.getGifDir() under a name computed from loc, and
            // receives loc as its url and the identifier as its key.
            feGif.b(new GifDownloadCallback(StoragePaths.getGifDir(), com.lzy.okgo.utils.HttpUtils.a(null, loc), loc, loadingView, url, listener));
        } else {
            // When offline, only a toast is shown and the listener gets no failure call.
            ToastUtil.show("图片加载失败,请检查网络");
        }
    }

    /**
     * Decodes a local GIF file off the UI thread and reports the result to the listener.
     */
    static class GifDecodeTask extends AsyncTask<Boolean, Integer, GifDrawable> {

        /**
         * onPostExecute reports to the listener only when this is true; every construction shown
         * passes true.
         */
        boolean isMovie;

        String url;

        String loc;

        File file;

        /**
         * Set in doInBackground and read back in onPostExecute as the drawable handed to the
         * listener.
         */
        GifDrawable decodeResult = null;

        GifLoadListener listener;

        GifDecodeTask(boolean isMovie, String url, String loc, File file, GifLoadListener listener) {
            this.isMovie = isMovie;
            this.url = url;
            this.loc = loc;
            this.file = file;
            this.listener = listener;
        }

        /**
         * A missing file, a failed decode or any exception yields null, which onPostExecute
         * reports as a failure.
         */
        protected GifDrawable doInBackground(Boolean... bytes) {
            try {
                String path = file.getAbsolutePath();
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", "doInBackground gif url = " + loc + " path = " + path);
                }
                if (new File(path).exists()) {
                    decodeResult = decodeFile(path);
                    if (decodeResult != null) {
                        return decodeResult;
                    }
                }
            } catch(Exception e) {
                if(AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
            return null;
        }

        /**
         * Logs the error and returns null when building the drawable throws IOException.
         */
        private GifDrawable decodeFile(String filePath) {
            GifDrawable result = null;
            try {
                GifDrawableBuilder gifDrawable = new GifDrawableBuilder().from(filePath);
                result = gifDrawable.build();
            } catch (IOException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
            return result;
        }

        /**
         * A non-null result means decodeResult holds the same drawable, and that field is what the
         * listener receives.
         */
        protected void onPostExecute(GifDrawable result) {
            super.onPostExecute(result);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "onPostExecute gif url = " + loc + " isMovie = " + isMovie + " GifDrawable = " + result);
            }
            if (isMovie) {
                if (result != null) {
                    if (listener != null) {
                        listener.onGifLoaded(this.url, this.loc, decodeResult);
                    }
                } else {
                    if (listener != null) {
                        listener.onGifFailed(this.url, this.loc);
                    }
                }
            }
        }
    }
}
