/*
 * Turns a tap on the album list into an AlbumBucket. The bucket is built from the adapter's cursor
 * row at the tapped position and handed to the activity's onAlbumPicked.
 */
package com.zallarix.lib.localalbum;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a folder of the album list opens that folder's images.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final SystemAlbumActivity2 activity;

    AlbumItemClickListener(SystemAlbumActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = activity.adapter.getCursor();
        // With no cursor, or a position the cursor can't reach, the tap is ignored instead of
        // reading a wrong row.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        AlbumBucket album = AlbumBucket.fromCursor(cursor);
        // The count and the latest date are read from the same row the cursor was moved to.
        album.setCount(AttachImageItem.getCount(cursor));
        album.setLatestDate(AttachImageItem.getDateModified(cursor));
        activity.onAlbumPicked(album);
    }
}
