/*
 * Exercises the photo wall detail screen and the wall grid under Robolectric, with a canned API
 * body registered per path and the recorded requests checked. The gif library's native loader and
 * decoder are shadowed so that pictures can be created on the JVM. Each test opens
 * PhotoWallDetailActivity or PhotoWallActivity with PhotoWall models. It then waits for the
 * asynchronously created PhotoDetailView page or grid row, and performs clicks for favor, older
 * comments, sending and deleting. Finally it checks the path with its body or query, the latest
 * toast, the adapter counts, or the row left in PhotoWallTable.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.ccplayer.servicemodules.database.PhotoWallTable;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallActivity;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallDetailActivity;
import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.lib.showlargeimage.showimage.ShowImageDialog;
import com.zallarix.util.AppInfoUtil;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apiserver.ApiStub;
import testkit.TestKit;

/** A photo wall picture's detail loads its comments from the API stand-in, and a favor is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {PhotoWallJobsTest.NoGifLibrary.class, PhotoWallJobsTest.NoGifDecoder.class})
public class PhotoWallJobsTest {
    /**
     * The gif library decodes through a native library built for Android only: here it isn't
     * loaded, a gif opens as a 1x1 picture and the native calls do nothing.
     */
    @Implements(className = "pl.droidsonroids.gif.LibraryLoader")
    public static class NoGifLibrary {
        /**
         * As a no-op, this skips loading any native library.
         */
        @Implementation
        protected static void loadLibrary() {
        }
    }

    // Shadows the gif decoder handle: the constructor ignores the file descriptor and both sizes
    // report 1.
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
    public static class NoGifDecoder {
        /**
         * The empty body skips opening a native decoder on the descriptor.
         */
        @Implementation
        protected void __constructor__(android.content.res.AssetFileDescriptor descriptor) {
        }

        /**
         * A width and height of 1 keep the picture's size positive without decoding anything.
         */
        @Implementation
        protected int getWidth() {
            return 1;
        }

        @Implementation
        protected int getHeight() {
            return 1;
        }
    }

    // Canned bodies are registered per API path, and the requests received are read back for
    // assertions.
    @Rule
    public ApiStub api = new ApiStub();

    /** Opens the detail screen on picture 5 of user 8 and returns its page once it is shown. */
    private static PhotoDetailView openDetail() throws Exception {
        // The detail screen takes its pictures as a list extra under walllist; here that is one
        // picture, id 5 of uid 8.
        ArrayList<PhotoWall> walls = new ArrayList<PhotoWall>();
        walls.add(new Gson().fromJson("{\"id\":5,\"uid\":8}", PhotoWall.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallDetailActivity.class);
        intent.putExtra("walllist", walls);
        PhotoWallDetailActivity activity = Robolectric.buildActivity(PhotoWallDetailActivity.class, intent).setup().visible().get();
        final View pager = activity.findViewById(R.id.viewpager);
        // The pager creates its page after setup, so the view tree is searched until a
        // PhotoDetailView appears.
        ApiStub.await(() -> TestKit.find(pager, PhotoDetailView.class) != null);
        // The lambda's result is not kept, so the page is looked up again after the wait.
        return TestKit.find(pager, PhotoDetailView.class);
    }

    @Test
    public void aPicturesDetailShowsItsCommentsAndSendsAFavor() throws Exception {
        // Two comments are served, so the adapter count reaching 2 shows that the body was parsed
        // into the list.
        api.serve("v2/photowall/photo", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":5,\"uid\":8,\"nickname\":\"B\",\"favorCount\":0,"
                + "\"comments\":[{\"id\":1,\"fromUid\":9,\"fromNickname\":\"C\",\"content\":\"nice\"},"
                + "{\"id\":2,\"fromUid\":8,\"fromNickname\":\"B\",\"content\":\"thanks\"}],\"favors\":[]}}");
        api.serve("v1/common/favor", "{\"code\":200,\"Desc\":\"ok\",\"msg\":{\"id\":31}}");
        PhotoWall wall = new Gson().fromJson("{\"id\":5,\"uid\":8,\"nickname\":\"B\"}", PhotoWall.class);
        ArrayList<PhotoWall> walls = new ArrayList<PhotoWall>();
        walls.add(wall);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallDetailActivity.class);
        intent.putExtra("walllist", walls);
        intent.putExtra("canscroll", false);
        PhotoWallDetailActivity activity = Robolectric.buildActivity(PhotoWallDetailActivity.class, intent).setup().visible().get();
        final View pager = activity.findViewById(R.id.viewpager);
        ApiStub.await(() -> TestKit.find(pager, PhotoDetailView.class) != null);
        final PhotoDetailView detail = TestKit.find(pager, PhotoDetailView.class);
        assertNotNull(detail);
        ApiStub.await(() -> detail.adapter.getCount() == 2);
        assertEquals(2, detail.adapter.getCount());

        // addFavor sends the favor request, whose body must carry id=5, the picture's id, not the
        // owner's uid 8.
        detail.addFavor();
        // The wait only ensures the request has arrived; the following assertion checks its body.
        ApiStub.await(() -> api.requests().stream().anyMatch(r -> r.path.endsWith("/favor")));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/favor") && r.body.contains("id=5")));
    }

    @Test
    public void aTapOnTheFooterAsksForOlderComments() throws Exception {
        api.serve("v2/photowall/photo", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":5,\"uid\":8,"
                + "\"comments\":[{\"id\":7,\"fromUid\":9,\"content\":\"nice\"}],\"favors\":[]}}");
        final PhotoDetailView detail = openDetail();
        ApiStub.await(() -> detail.adapter.getCount() == 1);

        // The inner list's footer asks for older comments, paging from the last one shown: with
        // only comment 7 loaded, the query carries lastId=7.
        detail.listView.getListView().getFooterView().performClick();
        ApiStub.await(() -> api.requests().stream().anyMatch(r -> r.path.endsWith("/comments")));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/comments") && r.query.contains("lastId=7")));
    }

    @Test
    public void aCommentIsSentOnceAnEarlierBanHasRunOut() throws Exception {
        // With an empty comment list, the photo fetch is the only request made before sending.
        api.serve("v2/photowall/photo", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":5,\"uid\":8,\"comments\":[],\"favors\":[]}}");
        api.serve("v1/common/comment", "{\"code\":200,\"Desc\":\"ok\",\"msg\":{\"id\":41}}");
        TestKit.signIn(TestKit.ANN);
        // A one-minute ban given long ago.
        UserSettings.setCurrUserBan(1);
        UserSettings.setCurrUserBanInfo("{\"banTime\":60000,\"createTime\":1000}");
        PhotoDetailView detail = openDetail();
        // Waiting for exactly one request makes sure the photo load has finished before the
        // comment is typed.
        ApiStub.await(() -> api.requests().size() == 1);

        // setHintAndText fills the send view's field, and the Button inside the send view submits
        // it.
        detail.sendView.setHintAndText("评论", "hello");
        TestKit.find(detail.sendView, Button.class).performClick();
        ApiStub.await(() -> api.requests().stream().anyMatch(r -> r.path.endsWith("/comment")));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/comment") && r.body.contains("content=hello")));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheCachedWall() throws Exception {
        // The picture belongs to uid 42, the same user that TestKit.ANN signs in; the server
        // refuses the delete with code 403 and a msg string.
        api.serve("v2/photowall/photo", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":5,\"uid\":42,\"comments\":[],\"favors\":[]}}");
        api.serve("v1/photowall/delphoto", "{\"code\":403,\"Desc\":\"\",\"msg\":\"permission denied\"}");
        TestKit.signIn(TestKit.ANN);
        ArrayList<PhotoWall> walls = new ArrayList<PhotoWall>();
        walls.add(new Gson().fromJson("{\"id\":5,\"uid\":42}", PhotoWall.class));
        // The list left Ann's wall in the local cache.
        PhotoWallTable.insertAll(walls);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallDetailActivity.class);
        intent.putExtra("walllist", walls);
        PhotoWallDetailActivity activity = Robolectric.buildActivity(PhotoWallDetailActivity.class, intent).setup().visible().get();

        // The title bar's menu, its delete row, then the confirmation.
        activity.findViewById(R.id.id_titleBar_right_iv1).performClick();
        // The delete row is found by its localized text in the latest popup window, and the
        // confirm button by its text in the latest dialog.
        TestKit.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                TextView.class, AppInfoUtil.getString2(R.string.delete)).performClick();
        TestKit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class,
                AppInfoUtil.getString2(R.string.confirm)).performClick();
        // The refusal's msg string is what the toast shows.
        ApiStub.await(() -> "permission denied".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/delphoto") && r.body.contains("id=5")));
        // The cached row for id 5 is still there after the refusal.
        assertNotNull(PhotoWallTable.queryById(5));
    }

    @Test
    public void anOwnerDeletesTheirPictureFromTheirWall() throws Exception {
        // The wall's list comes from the photos path: a single picture, id 5 of uid 42.
        api.serve("v2/photowall/photos", "{\"code\":200,\"Desc\":\"\",\"msg\":[{\"id\":5,\"uid\":42,\"title\":\"sunset\"}]}");
        api.serve("v1/photowall/delphoto", "{\"code\":200,\"Desc\":\"ok\",\"msg\":\"\"}");
        TestKit.signIn(TestKit.ANN);
        // The wall visited is that of uid 42, the signed-in user, as the test's long-press delete
        // expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class)
                .putExtra("key_type", 1).putExtra("key_visit_user_id", 42);
        PhotoWallActivity activity = Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().visible().get();
        final RecyclerView grid = TestKit.find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Rows are bound after the asynchronous load, so the first view holder is awaited before
        // it is long-pressed.
        ApiStub.await(() -> grid.findViewHolderForAdapterPosition(0) != null);

        // A long press on Ann's own picture, the menu's delete row, then the confirmation.
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The long press opens a ShowImageDialog whose list holds the menu rows as strings, so the
        // delete row is located by its text rather than by a fixed index.
        ListView menu = ((ShowImageDialog) ShadowDialog.getLatestDialog()).getListView();
        @SuppressWarnings("unchecked")
        int delete = ((ArrayAdapter<String>) menu.getAdapter()).getPosition(AppInfoUtil.getString2(R.string.delete));
        // With a null view, both the position and the id passed are the row index.
        menu.performItemClick(null, delete, delete);
        TestKit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class,
                AppInfoUtil.getString2(R.string.confirm)).performClick();
        ApiStub.await(() -> api.requests().stream().anyMatch(r -> r.path.endsWith("/delphoto")));

        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/delphoto") && r.body.contains("id=5")));
        // After a successful delete the picture leaves the grid, which drops to 0 items.
        ApiStub.await(() -> grid.getAdapter().getItemCount() == 0);
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
