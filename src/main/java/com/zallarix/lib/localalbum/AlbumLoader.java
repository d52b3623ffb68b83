/*
 * Serves as the LoaderManager callbacks for one album folder. onCreateLoader asks
 * MediaCursorLoader for a cursor over the folder's bucket id and media type. onLoadFinished
 * forwards that cursor to the listener given through setLoadListener. If no listener is set when a
 * load finishes, that cursor goes to no one.
 */
package com.zallarix.lib.localalbum;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zallarix.lib.localalbum.loader.MediaCursorLoader;

/**
 * Loads the files of one album folder for the large-image browser and hands the cursor on.
 */
class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    interface AlbumLoadListener {
        void onAlbumLoaded(Cursor cursor);
    }

    private final Context context;
    private final String bucketId;
    private final int mediaType;
    private AlbumLoadListener loadListener;

    AlbumLoader(Context context, String bucketId, int mediaType) {
        this.context = context;
        this.bucketId = bucketId;
        this.mediaType = mediaType;
    }

    void setLoadListener(AlbumLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args from LoaderManager are ignored, so every loader id runs the same query
        // with the false flag and the stored media type.
        return MediaCursorLoader.createLoader(context, bucketId, false, mediaType);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loadListener != null) {
            loadListener.onAlbumLoaded(data);
        }
    }

    /**
     * Does nothing on reset, so the listener is not told that the cursor it was given is no longer
     * current.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
