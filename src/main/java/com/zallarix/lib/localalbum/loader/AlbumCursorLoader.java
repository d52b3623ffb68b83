/*
 * Runs one Files-table query sorted newest first and folds its rows into one row per bucket.
 * Because rows arrive newest first, the first row seen for a bucket is its newest file and fixes
 * that folder's id, path, type and date, while later rows only add to its count. The LinkedHashMap
 * keeps folders in order of their newest file, and files of size 0 are never queried.
 */
package com.zallarix.lib.localalbum.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the album's folders: one row per bucket of the media store with the bucket's id and name,
 * the path, type and date of its newest file and its number of files ("count"), newest folder
 * first. mediaType 0 counts images, 1 videos, any other value both.
 */
public class AlbumCursorLoader extends CursorLoader {

    /**
     * loadInBackground reads these columns by position 0 to 5, so their order must stay as it is.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED
    };

    /**
     * Same order as PROJECTION with "count" last, so each folder row array lines up with these
     * columns.
     */
    private static final String[] FOLDER_COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_MODIFIED,
            "count"
    };

    private AlbumCursorLoader(Context context, String selection, String[] selectionArgs) {
        // Queries the external volume, newest modification first, which the folding below relies
        // on.
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    public static CursorLoader createLoader(Context context, int mediaType) {
        String image = String.valueOf(MediaCursorLoader.MEDIA_TYPE_IMAGE);
        String video = String.valueOf(MediaCursorLoader.MEDIA_TYPE_VIDEO);
        if (mediaType == 0) {
            return new AlbumCursorLoader(context, "media_type=? AND _size>0", new String[]{image});
        } else if (mediaType == 1) {
            return new AlbumCursorLoader(context, "media_type=? AND _size>0", new String[]{video});
        }
        // Any mediaType other than 0 or 1 takes both images and videos.
        return new AlbumCursorLoader(context, "(media_type=? OR media_type=?) AND _size>0", new String[]{image, video});
    }

    @Override
    public Cursor loadInBackground() {
        Cursor files = super.loadInBackground();
        MatrixCursor folders = new MatrixCursor(FOLDER_COLUMNS);
        // A failed query returns an empty folder cursor, not null.
        if (files == null) {
            return folders;
        }
        Map<String, Object[]> byBucket = new LinkedHashMap<String, Object[]>();
        try {
            while (files.moveToNext()) {
                // Rows without a bucket id all share one folder, since the map accepts a null key.
                String bucketId = files.getString(1);
                Object[] row = byBucket.get(bucketId);
                if (row == null) {
                    row = new Object[]{files.getLong(0), bucketId, files.getString(2), files.getString(3),
                            files.getString(4), files.getLong(5), 0};
                    byBucket.put(bucketId, row);
                }
                // A bucket with three files goes through this line three times and ends with count
                // 3.
                row[6] = (Integer) row[6] + 1;
            }
        } finally {
            // The source cursor is closed here; the returned MatrixCursor holds copies of the
            // values.
            files.close();
        }
        for (Object[] row : byBucket.values()) {
            folders.addRow(row);
        }
        return folders;
    }
}
