/*
 * Builds CursorLoaders over the external MediaStore Files table that return images, videos or
 * both, limited to files larger than zero bytes, newest first by datetaken. createLoader picks a
 * selection string and a matching argument array from mediaType. The private constructor passes
 * them to CursorLoader together with the fixed projection. onContentChanged does nothing, so a
 * loaded cursor is not refreshed by media store changes.
 */
package com.zallarix.lib.localalbum.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

public class MediaCursorLoader extends CursorLoader {

    private static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");

    /**
     * These are the media_type column values used as selection arguments: 1 for images and 3 for
     * videos.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    @SuppressLint("InlinedApi")
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT
    };

    /**
     * Argument order matches the mixed selection's placeholders: image type, then video type, then
     * bucket id.
     */
    private static String[] buildArgsForAll(String id) {
        return new String[]{String.valueOf(MEDIA_TYPE_IMAGE), String.valueOf(MEDIA_TYPE_VIDEO), id};
    }

    /**
     * With a null or empty bucket id only the type is returned, so the selection must then have
     * one placeholder. For example, (3, "") gives {"3"} and (3, "42") gives {"3", "42"}.
     */
    private static String[] buildArgs(int mediaType,String bucketId){
        if (TextUtils.isEmpty(bucketId))
        {
            return new String[]{String.valueOf(mediaType)};
        }
        else
        {
            return new String[]{String.valueOf(mediaType), bucketId};
        }
    }

    private final boolean filterFlag;

    private MediaCursorLoader(Context context, String selection, String[] selectionArgs,boolean filterFlag) {
        // Rows are sorted by the datetaken column, most recent first.
        super(context, CONTENT_URI, PROJECTION, selection, selectionArgs, "datetaken DESC");
        this.filterFlag = filterFlag;
    }

    public static CursorLoader createLoader(Context context, String id, boolean takeNew,int mediaType) {
        String selection;
        String[] selectionArgs;
        // mediaType 0 selects images in one bucket. mediaType 1 selects videos in one bucket, or
        // in all buckets when id is empty. Any other value selects images and videos in one
        // bucket.
        if (mediaType == 0){
            selection = "media_type=? AND  bucket_id=? AND _size>0";
            selectionArgs = buildArgs(MEDIA_TYPE_IMAGE,id);
        }else if(mediaType == 1){
            if (TextUtils.isEmpty(id))
            {
                // Without a bucket id the selection drops the bucket_id clause, matching the
                // single-element argument array from buildArgs.
                selection = "media_type=? AND _size>0";
                selectionArgs = buildArgs(MEDIA_TYPE_VIDEO,id);
            }
            else
            {
                selection = "media_type=? AND  bucket_id=? AND _size>0";
                selectionArgs = buildArgs(MEDIA_TYPE_VIDEO,id);
            }
        }else{
            selection = "(media_type=? OR " + "media_type=?" + ") AND " + " bucket_id=? AND _size>0";
            selectionArgs = buildArgsForAll(id);
        }
        return new MediaCursorLoader(context,selection,selectionArgs,false);
    }

    @Override
    public Cursor  loadInBackground() {
        Cursor cursor =  super.loadInBackground();
        return cursor;
    }

    @Override
    public void onContentChanged() {
        // Content changes are ignored
    }
}
