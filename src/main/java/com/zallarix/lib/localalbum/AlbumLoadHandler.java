/*
 * Takes a newly loaded folder cursor, stores it in NetworkManager, then updates the browser's
 * image count, its pager and its image window around the current position.
 */
package com.zallarix.lib.localalbum;

import android.database.Cursor;

import com.zallarix.ccplayer.app.NetworkManager;

/**
 * Makes a freshly loaded folder the album the browser pages through.
 */
class AlbumLoadHandler implements AlbumLoader.AlbumLoadListener {

    final BrowserAlbumLargeImagesActivity activity;

    AlbumLoadHandler(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumLoaded(Cursor cursor) {
        // A null cursor leaves the stored cursor, the count and the pager as they were.
        if (cursor == null) {
            return;
        }
        NetworkManager.getInstance().setSystemAlbumGridViewCursor(cursor);
        activity.imageCount = cursor.getCount();
        activity.pagerAdapter.notifyDataSetChanged();
        activity.updateImageWindow(activity.imagePosition, activity.imagePosition, activity.imageCount);
    }
}
