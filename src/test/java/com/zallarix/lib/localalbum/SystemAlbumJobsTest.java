/*
 * Exercises the album picker end to end against an in-memory media store. The before step
 * registers the SQLite-backed provider from AlbumCursorLoaderTest under the "media" authority,
 * inserts four JPEG rows in two buckets, and clears NetworkManager's selection, which that
 * singleton keeps between tests. openAlbum grants the storage permission the screen asks for and
 * waits for both folder rows. A folder click starts SystemAlbumSelectedActivity for a result. The
 * test builds that screen from the captured intent, acts on its grid, and feeds the grid screen's
 * result back into the album with receiveResult, because Robolectric records started activities
 * without running them.
 */
package com.zallarix.lib.localalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.lib.localalbum.loader.AlbumCursorLoaderTest;
import com.jiajiu.yxdm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import apiserver.ApiStub;

/** The album picker as the chat and trends screens open it: folders, a folder's images, the picked ones back. */
@RunWith(RobolectricTestRunner.class)
public class SystemAlbumJobsTest {

    /**
     * Inserts through the content resolver so the row reaches the registered provider. datetaken
     * is in milliseconds while date_modified is in seconds, hence the factor of 1000; media_type 1
     * is the MediaStore image type.
     */
    private static void insert(String path, String bucketId, String bucket, long date) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucket);
        values.put("mime_type", "image/jpeg");
        values.put("media_type", 1);
        values.put("_size", 100);
        values.put("date_modified", date);
        values.put("datetaken", date * 1000);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Before
    public void deviceWithPictures() {
        // Must be registered before the inserts, otherwise they would have no provider for the
        // "media" authority.
        Robolectric.setupContentProvider(AlbumCursorLoaderTest.MediaStoreProvider.class, "media");
        // Camera gets dates 10, 30 and 20, so a newest-first grid orders them b, c, a.
        insert("/sdcard/DCIM/a.jpg", "1", "Camera", 10);
        insert("/sdcard/DCIM/b.jpg", "1", "Camera", 30);
        insert("/sdcard/DCIM/c.jpg", "1", "Camera", 20);
        insert("/sdcard/Pictures/d.jpg", "2", "Pictures", 5);
        NetworkManager.getInstance().clearSelectedImages();
    }

    /** Opens the album as asked, grants the storage permission it asks for and waits for its folders. */
    static SystemAlbumActivity2 openAlbum(Intent open) throws Exception {
        // Building the screen makes it request the storage permission; folders only load after the
        // permission result arrives.
        SystemAlbumActivity2 album = Robolectric.buildActivity(SystemAlbumActivity2.class, open).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(album).getLastRequestedPermission();
        // Robolectric does not answer permission requests on its own. The test grants the
        // permission in the shadow application and then calls the callback itself with the same
        // request code.
        shadowOf(album.getApplication()).grantPermissions(asked.requestedPermissions);
        album.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Folders load asynchronously; await blocks until the adapter holds both buckets.
        ApiStub.await(() -> album.getListView().getAdapter().getCount() == 2);
        return album;
    }

    @Test
    public void pickerListsTheDevicesImagesAndReturnsTheChosenOnes() throws Exception {
        // As the chat screen asks: up to nine images, several at once, for request 2.
        Intent open = SystemAlbumActivity2.createIntent(RuntimeEnvironment.getApplication(), 9, true);
        SystemAlbumActivity2 album = openAlbum(open);
        ListView folders = album.getListView();
        assertEquals(2, folders.getAdapter().getCount());
        // Row 0 is expected to be the Camera bucket; its view is built here only to read its name
        // and to pass to the click.
        View camera = folders.getAdapter().getView(0, null, folders);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_name)).getText().toString());

        folders.performItemClick(camera, 0, folders.getAdapter().getItemId(0));
        // The folder click starts the image grid for a result, and this open path uses request
        // code 2.
        ShadowActivity.IntentForResult folder = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(2, folder.requestCode);
        // The grid screen is built by hand from the captured intent, since the started activity is
        // only recorded.
        Activity picker = Robolectric.buildActivity(SystemAlbumSelectedActivity.class, folder.intent).setup().get();
        ListAdapter grid = ((AbsListView) picker.findViewById(R.id.gv_photo)).getAdapter();
        // Only the three Camera images appear; the Pictures image is in the other bucket.
        ApiStub.await(() -> grid.getCount() == 3);
        assertEquals(3, grid.getCount());

        // Newest first: the user marks the oldest (a), then the newest (b), and confirms.
        grid.getView(2, null, null).findViewById(R.id.selectView).performClick();
        grid.getView(0, null, null).findViewById(R.id.selectView).performClick();
        TextView confirm = (TextView) picker.findViewById(R.id.tv_confirm);
        // The confirm label ends with the number of selected images in parentheses, here 2.
        assertEquals("确定(2)", confirm.getText().toString());
        confirm.performClick();
        assertTrue(picker.isFinishing());

        // The album screen hands the picked images on to the screen that opened it.
        shadowOf(album).receiveResult(folder.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The album finishes as soon as it receives the grid screen's result.
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<AttachImageItem> picked = (ArrayList<AttachImageItem>) shadowOf(album).getResultIntent()
                .getSerializableExtra("selectedImages");
        assertEquals(2, picked.size());
        // The returned order follows the clicks, a before b, not the grid's newest-first order.
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).getImagePath());
        assertEquals("/sdcard/DCIM/b.jpg", picked.get(1).getImagePath());
    }

    @Test
    public void aPictureCutForTheAvatarGoesBackToTheScreenThatAsked() throws Exception {
        // As the profile screen asks: one image, cut before it goes back.
        Intent open = SystemAlbumActivity2.createIntent(RuntimeEnvironment.getApplication(), 1, false, true);
        SystemAlbumActivity2 album = openAlbum(open);
        ListView folders = album.getListView();
        // Opens the first folder, Camera, as in the test above.
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, folders.getAdapter().getItemId(0));
        ShadowActivity.IntentForResult folder = shadowOf(album).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SystemAlbumSelectedActivity.class, folder.intent).setup().get();
        ListAdapter grid = ((AbsListView) picker.findViewById(R.id.gv_photo)).getAdapter();
        ApiStub.await(() -> grid.getCount() == 3);

        // In this single-image, cut-first mode, a click on the tile itself starts the cut screen
        // for the newest image, b.
        grid.getView(0, null, null).performClick();
        ShadowActivity.IntentForResult cut = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("/sdcard/DCIM/b.jpg", cut.intent.getStringExtra("portraitPath"));
        // The cut screen is not run; a result carrying a new path is delivered straight to the
        // picker.
        shadowOf(picker).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("portraitPath", "/cut/b.jpg"));

        assertTrue(picker.isFinishing());
        shadowOf(album).receiveResult(folder.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(album.isFinishing());
        // The caller receives the cut file's path, not the original b.jpg.
        assertEquals("/cut/b.jpg", shadowOf(album).getResultIntent().getStringExtra("portraitPath"));
    }
}
