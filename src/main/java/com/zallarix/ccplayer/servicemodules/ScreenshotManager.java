/*
 * Watches the internal and external MediaStore image collections and shows a warning toast to
 * super-admin accounts when the newest image looks like a screenshot. create builds both observers
 * on a dedicated handler thread. startObserving registers them with the caller's content resolver,
 * stopObserving unregisters them, and release unregisters and drops them. Every static entry point
 * does nothing for a null manager or a non-super-admin account, and create returns null for such
 * accounts. On a change notification the newest image row is queried, and its path is tested by
 * image extension plus either the keyword list or the directories configured in AppConfigManager.
 */
package com.zallarix.ccplayer.servicemodules;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.util.ToastUtil;

import java.util.List;

public class ScreenshotManager {
    private static final String TAG = ScreenshotManager.class.getSimpleName();

    /**
     * Other accounts get null. That result is then passed to the static methods, each of which
     * skips a null manager.
     */
    public static ScreenshotManager create() {
        if (!AppContext.getInstance().getAccount().isSuperAdmin()) {
            return null;
        }
        ScreenshotManager manager = new ScreenshotManager();
        manager.initObservers();
        return manager;
    }

    public static void startObserving(ScreenshotManager manager, Context context) {
        if (manager != null && AppContext.getInstance().getAccount().isSuperAdmin()) {
            manager.registerObservers(context);
        }
    }

    public static void stopObserving(ScreenshotManager manager, Context context) {
        if (manager != null && AppContext.getInstance().getAccount().isSuperAdmin()) {
            manager.unregisterObservers(context);
        }
    }

    public static void release(ScreenshotManager manager, Context context) {
        if (manager != null && AppContext.getInstance().getAccount().isSuperAdmin()) {
            manager.releaseObservers(context);
        }
    }


    private ContentObserver internalObserver;
    private ContentObserver externalObserver;

    private void initObservers(){
        // The handler on this thread makes onChange, and with it the media query, run off the main
        // thread.
        HandlerThread mHandlerThread = new HandlerThread("Screenshot_Observer");
        mHandlerThread.start();
        Handler mHandler = new Handler(mHandlerThread.getLooper());

        internalObserver = new MediaChangeObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
        externalObserver = new MediaChangeObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);
    }

    private void registerObservers(Context context) {
        context.getContentResolver().registerContentObserver
                (MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        context.getContentResolver().registerContentObserver
                (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    private void unregisterObservers(Context context){
        context.getContentResolver().unregisterContentObserver(internalObserver);
        context.getContentResolver().unregisterContentObserver(externalObserver);
    }

    private void releaseObservers(Context context){
        unregisterObservers(context);
        internalObserver = null;
        externalObserver = null;
    }

    private class MediaChangeObserver extends ContentObserver{

        /**
         * The collection this observer watches. It is passed to onMediaChanged so the newest row
         * is read from the same collection.
         */
        private Uri uri;

        MediaChangeObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, uri.toString());
            }

            onMediaChanged(uri);
        }
    }

    /**
     * Lower-case substrings matched against the lower-cased path. A single match is enough.
     */
    private static final String[] screenshotKeywords = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    /**
     * Only the file path and the date taken are read from the newest row.
     */
    private static final String[] mediaColumns = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
    };


    /**
     * 查询最新一张图片，判断是否为截屏
     */
    private void onMediaChanged(Uri uri) {
        Cursor cursor = null;

        try {
            // The account is checked again, with a null guard, when the change arrives. An account
            // that is no longer a super admin runs no query.
            if (AppContext.getInstance().getAccount() != null &&
                    AppContext.getInstance().getAccount().isSuperAdmin()) {
                // The sort string orders by date_added descending, so the first row is the most
                // recently added image. The catch below absorbs any query failure.
                cursor = AppContext.getInstance().getContentResolver().query(
                        uri, mediaColumns,
                        null, null, "date_added desc");
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex
                            (MediaStore.Images.ImageColumns.DATA);

                    int columnDateTaken = cursor.getColumnIndex
                            (MediaStore.Images.ImageColumns.DATE_TAKEN);

                    String path = cursor.getString(columnIndex);
                    long dateTaken = cursor.getLong(columnDateTaken);

                    handleMediaRow(path, dateTaken);
                }
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRow(String path, long dateTaken) {
        if (AppContext.getInstance().getAccount().isSuperAdmin()) {
            // Only a path that looks like a screenshot shows the warning toast. Any other path is
            // only logged, at debug level.
            if (isScreenshotPath(path, dateTaken)) {
                ToastUtil.show("当前为超管账号，截屏包含内部信息，图片仅限内部使用，请勿公开发布。如果发布请切换为普通账号截屏");
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(TAG, "handleMediaRowData " + path + " " + dateTaken);
                }
            } else {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug(TAG, "handleMediaRowData Not screenshot event " + path);
                }
            }
        }
    }

    private boolean isScreenshotPath(String path, long dateTaken) {
        // A null or empty path never counts as a screenshot.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lowerPath = path.toLowerCase();
        // For example, "/storage/emulated/0/pictures/screenshots/a.png" ends with png and contains
        // "screenshot", so it matches. "/dcim/camera/b.jpg" has an image ending but no keyword, so
        // it matches only if a configured directory string occurs in it.
        return (lowerPath.endsWith("jpeg") || lowerPath.endsWith("jpg") || lowerPath.endsWith("png"))
                && (isScreenshotKeyWork(lowerPath) || isInDirs(lowerPath));
    }

    private boolean isScreenshotKeyWork(String lowerPath) {
        for (String word : screenshotKeywords) {
            if (lowerPath.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private boolean isInDirs(String lowerPath) {
        // A null list from AppConfigManager means no directory can match. Each entry is tested as
        // a plain substring of the lower-cased path.
        List<String> dirs = AppConfigManager.getInstance().getScreenshotDirs();
        if (null != dirs) {
            for (int i = 0; i < dirs.size(); i++) {
                if (lowerPath.contains(dirs.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
