/*
 * Queries external-storage images modified within the last maxAgeSeconds through a CursorLoader,
 * newest first and capped at 100 rows, and reports the first row's id and file path to the
 * registered listener. A LoaderManager drives it: onCreateLoader builds the query, and
 * onLoadFinished hands the cursor to handleCursor. handleCursor keeps that cursor so closeCursor
 * can close it later. The listener must be set before the load finishes, because nothing is
 * reported while it is null.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

/**
 * 加载最新图片
 */

public class LatestImageLoader implements LoaderManager.LoaderCallbacks {

    static final String[] projection = new String[]{MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME};

    private Context context;

    private long maxAgeSeconds;

    private Cursor cursor;
    private LatestImageListener listener;

    public LatestImageLoader(Context context, long maxAgeSeconds) {
        this.context = context;
        this.maxAgeSeconds = maxAgeSeconds;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // DATE_MODIFIED is stored in seconds, so the millisecond clock is divided by 1000. For
        // example, a clock of 1,000,000 s with maxAgeSeconds 300 gives the argument 999700, and
        // only rows modified after that pass.
        long now = System.currentTimeMillis();
        now /= 1000;
        String selection = MediaStore.MediaColumns.DATE_MODIFIED + ">?";
        String[] selectionArgs = new String[]{String.valueOf(now - maxAgeSeconds)};
        // The row limit rides at the end of the sort-order string because the CursorLoader
        // constructor takes no limit argument. Ties on DATE_ADDED fall back to DATE_MODIFIED, both
        // descending.
        String sortOrder = MediaStore.MediaColumns.DATE_ADDED + " DESC, " +
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC limit 100";

        return new CursorLoader(context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  projection,
                selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void handleCursor(Loader<Cursor> loader, Cursor data) {
        // The cursor is stored before the early return, so closeCursor can still close it when
        // nothing is reported.
        this.cursor = data;
        if (data == null || data.getCount() == 0 || listener == null || !data.moveToPosition(0)) {
            return;
        }

        // Columns are resolved by name through projection: index 0 is the row id and index 1 is
        // the DATA file path.
        String id = data.getString(data.getColumnIndexOrThrow(projection[0]));
        String filePath = data.getString(data.getColumnIndexOrThrow(projection[1]));
        listener.onLatestImage(id, filePath);
    }

    public void setListener(LatestImageListener listener) {
        this.listener = listener;
    }

    public interface LatestImageListener {
        void onLatestImage(String id, String filePath);
    }

    public void closeCursor() {
        if (cursor != null) {
            cursor.close();
        }
    }


}
