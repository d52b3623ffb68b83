/*
 * Checks the album cursor loaders against an in-memory media store. MediaStoreProvider backs the
 * "media" authority with one SQLite files table and passes the caller's projection, selection,
 * arguments and sort order straight to the query, so the loaders' own SQL is what runs. setUp
 * inserts five rows: two normal Camera images, a zero-byte image, a GIF in Pictures and a Camera
 * video. The tests load folders from AlbumCursorLoader with 0 and with 1, load one folder's images
 * from MediaCursorLoader, and pick one through NetworkManager.
 */
package com.zallarix.lib.localalbum.loader;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.localalbum.AttachImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumCursorLoaderTest {

    /** The device's media store: one files table, queried the way the platform provider does. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a new in-memory database, so each provider instance starts with
            // an empty table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER,"
                    + " _display_name TEXT, date_modified INTEGER, datetaken INTEGER, duration INTEGER,"
                    + " width INTEGER, height INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored, so every query reads the same table; no GROUP BY or HAVING is
            // passed.
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        /**
         * Type, delete and update are not used by these tests; they return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Context context;

    private void insert(String path, String bucketId, String bucket, String mime, int mediaType, long size, long date) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucket);
        values.put("mime_type", mime);
        values.put("media_type", mediaType);
        values.put("_size", size);
        values.put("date_modified", date);
        values.put("datetaken", date * 1000);
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Rows: a is 100 bytes at date 10, b is 200 bytes at 30, empty.jpg is 0 bytes at 40, c.gif
        // is in Pictures at 20, and v.mp4 is a video at 50.
        insert("/sdcard/DCIM/a.jpg", "1", "Camera", "image/jpeg", 1, 100, 10);
        insert("/sdcard/DCIM/b.jpg", "1", "Camera", "image/jpeg", 1, 200, 30);
        // A zero-byte image in Camera; the Camera count of 2 asserted below shows it is left out.
        insert("/sdcard/DCIM/empty.jpg", "1", "Camera", "image/jpeg", 1, 0, 40);
        insert("/sdcard/Pictures/c.gif", "2", "Pictures", "image/gif", 1, 300, 20);
        // media_type 3 is the MediaStore video type; this row shares the Camera bucket but is not
        // counted as an image.
        insert("/sdcard/DCIM/v.mp4", "1", "Camera", "video/mp4", 3, 900, 50);
        // Resets the selection held by the NetworkManager singleton, so picks from an earlier test
        // do not leak in.
        NetworkManager.getInstance().clearSelectedImages();
    }

    @Test
    public void listsFoldersAndImagesOfTheMediaStoreAndReturnsTheChosenOnes() {
        // loadInBackground is called directly, so the query runs synchronously on the test thread.
        Cursor folders = AlbumCursorLoader.createLoader(context, 0).loadInBackground();
        assertEquals(2, folders.getCount());
        folders.moveToFirst();
        assertEquals("Camera", AttachImageItem.getBucketDisplayName(folders));
        assertEquals(2, AttachImageItem.getCount(folders));
        // The cover is b, the newest counted image, even though empty.jpg (40) and v.mp4 (50) are
        // newer.
        assertEquals("/sdcard/DCIM/b.jpg", AttachImageItem.getUrl(folders));
        folders.moveToNext();
        assertEquals("Pictures", AttachImageItem.getBucketDisplayName(folders));
        assertEquals(1, AttachImageItem.getCount(folders));

        Cursor images = MediaCursorLoader.createLoader(context, "1", false, 0).loadInBackground();
        // NetworkManager serves its folder counts and selections from the cursor handed to it
        // here.
        NetworkManager.getInstance().setSystemAlbumGridViewCursor(images);
        assertEquals(2, NetworkManager.getInstance().getImagesCountOfFolder());

        // Position 1 resolves to a, which fits b (newer) sitting at position 0; the returned item
        // carries a's path and size.
        AttachImageItem chosen = NetworkManager.getInstance().addSelectedImage(1);
        ArrayList<AttachImageItem> picked = NetworkManager.getInstance().getSelectedImages();
        assertEquals(1, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", chosen.getImagePath());
        assertEquals(100, chosen.getFileSize());
        // The only pick reports index 1.
        assertEquals(1, NetworkManager.getInstance().getSelectedImageIndex(chosen.getId()));
    }

    @Test
    public void videoFoldersCountOnlyVideos() {
        // With 1, only the video row qualifies, leaving just the Camera folder, with one item
        // whose mime type is read back.
        Cursor folders = AlbumCursorLoader.createLoader(context, 1).loadInBackground();
        assertEquals(1, folders.getCount());
        folders.moveToFirst();
        assertEquals(1, AttachImageItem.getCount(folders));
        assertEquals("video/mp4", AttachImageItem.getMineType(folders));
    }
}
