/*
 * Opens FansActivity for a given uid, or MyFansAndFollowActivity for the signed-in user, against
 * served someonefollows answers. It checks the rows, the paging key, and the follow calls made
 * from a row. The static helpers let waits poll safely before the fragment's list view or adapter
 * exists. Following is sent straight from the row button, while unfollowing goes through a confirm
 * dialog first. A refused follow shows the server's Desc as a toast and leaves the user
 * unfollowed.
 */
package com.zallarix.ccplayer.servicemodules.fans.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import apiserver.ApiStub;
import testkit.TestKit;

/** Fans lists (another user's, and my own from the me tab), loaded page by page, and following or unfollowing from a row. */
@RunWith(RobolectricTestRunner.class)
public class FansJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Null until the fragment has a list view, so polling can start right after the activity is
     * built.
     */
    static ListAdapter adapter(FansFragment fragment) {
        return fragment.getListView() == null ? null : TestKit.rows(fragment.getListView());
    }

    /**
     * Counts 0 for a missing fragment or adapter, so the await lambdas don't throw while the list
     * loads.
     */
    static int rows(FansFragment fragment) {
        return fragment == null || adapter(fragment) == null ? 0 : adapter(fragment).getCount();
    }

    /**
     * The user goes into the intent as a Serializable, with type 1. The activity's first fragment
     * is taken as the fans list.
     */
    static FansFragment open(int uid) {
        User user = new User();
        user.setUid(uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class)
                .putExtra("user", (Serializable) user).putExtra("type", 1);
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        return (FansFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }
    @Test
    public void fansListLoadsThenPagesOnWithTheOrderKey() throws Exception {
        // allCount 3 with two rows and orderKey k2 leaves one row still to load, and the next page
        // request must send k2.
        api.serve("v2/game/someonefollows", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"allCount\":\"3\",\"orderKey\":\"k2\","
                + "\"list\":[{\"uid\":8,\"nickname\":\"Bo\"},{\"uid\":9,\"nickname\":\"Cy\"}]}}");
        final FansFragment fragment = open(5);
        ApiStub.await(() -> rows(fragment) == 2);

        assertEquals(2, rows(fragment));
        assertTrue(api.requests().get(0).query.contains("uid=5"));
        assertTrue(api.requests().get(0).query.contains("followType=1"));

        // The second answer has an empty orderKey and one row, which brings the list to allCount
        // 3.
        api.serve("v2/game/someonefollows", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"allCount\":\"3\",\"orderKey\":\"\","
                + "\"list\":[{\"uid\":10,\"nickname\":\"Di\"}]}}");
        // Calling the pull-up handler directly asks for the next page, as a pull-up gesture would.
        fragment.onPullUpToRefresh(null);
        ApiStub.await(() -> rows(fragment) == 3);
        assertEquals(3, rows(fragment));
        // Request 1 is the second page, and it must carry the orderKey from the first answer.
        assertTrue(api.requests().get(1).query.contains("orderKey=k2"));
    }

    @Test
    public void aRowsButtonFollowsAndAConfirmedTapUnfollows() throws Exception {
        TestKit.signIn(TestKit.ANN);
        // Bo has relation 0 and starts unfollowed. Cy's relation 101, the same value addfriend
        // returns, starts him followed.
        api.serve("v2/game/someonefollows", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"allCount\":\"2\",\"orderKey\":\"\","
                + "\"list\":[{\"uid\":8,\"nickname\":\"Bo\",\"relation\":0},{\"uid\":9,\"nickname\":\"Cy\",\"relation\":101}]}}");
        api.serve("v2/user/addfriend", "{\"code\":200,\"Desc\":\"Followed\",\"msg\":{\"result\":1,\"relation\":101}}");
        api.serve("v2/user/delfriend", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"result\":1,\"relation\":0}}");
        final FansFragment fragment = open(42);
        ApiStub.await(() -> rows(fragment) == 2);
        final User bo = (User) adapter(fragment).getItem(0);
        final User cy = (User) adapter(fragment).getItem(1);

        adapter(fragment).getView(0, null, fragment.getListView()).findViewById(R.id.follow_tv).performClick();
        ApiStub.await(bo::isFollowed);
        assertTrue(bo.isFollowed());
        // Request 0 was the list load, so the follow is request 1, sent for Bo's uid 8.
        assertEquals("/v2/user/addfriend", api.requests().get(1).path);
        assertTrue(api.requests().get(1).body.contains("uid=8"));

        // Unfollowing asks first; nothing is sent until the dialog is confirmed.
        adapter(fragment).getView(1, null, fragment.getListView()).findViewById(R.id.follow_tv).performClick();
        // Still two requests: the tap on a followed row only opened the confirm dialog.
        assertEquals(2, api.requests().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's button is found by the confirm string. Clicking it sends delfriend for Cy's
        // uid 9.
        TestKit.withText(dialog.getWindow().getDecorView(), Button.class, AppInfoUtil.getString2(R.string.confirm)).performClick();
        ApiStub.await(() -> !cy.isFollowed());
        assertFalse(cy.isFollowed());
        assertEquals("/v2/user/delfriend", api.requests().get(2).path);
        assertTrue(api.requests().get(2).body.contains("uid=9"));
    }

    @Test
    public void aRefusedFollowShowsTheServersReasonAndKeepsTheRow() throws Exception {
        TestKit.signIn(TestKit.ANN);
        api.serve("v2/game/someonefollows", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"allCount\":\"1\",\"orderKey\":\"\","
                + "\"list\":[{\"uid\":8,\"nickname\":\"Bo\",\"relation\":0}]}}");
        // A 403 answer with a Desc is a refusal, and that Desc is the text the toast must show.
        api.serve("v2/user/addfriend", "{\"code\":403,\"Desc\":\"Too many follows today\",\"msg\":{}}");
        final FansFragment fragment = open(42);
        ApiStub.await(() -> rows(fragment) == 1);

        adapter(fragment).getView(0, null, fragment.getListView()).findViewById(R.id.follow_tv).performClick();
        ApiStub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Too many follows today", ShadowToast.getTextOfLatestToast());
        // The row's user is read again from the adapter and is still unfollowed.
        assertFalse(((User) adapter(fragment).getItem(0)).isFollowed());
    }

    @Test
    public void myFansPageListsTheSignedInUsersFans() throws Exception {
        TestKit.signIn(TestKit.ANN);
        api.serve("v2/game/someonefollows", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"allCount\":\"1\",\"orderKey\":\"\","
                + "\"list\":[{\"uid\":8,\"nickname\":\"Bo\"}]}}");
        final MyFansAndFollowActivity activity = Robolectric.buildActivity(MyFansAndFollowActivity.class).setup().get();
        // fansPage is null until the activity adds its pages, and rows counts that as 0.
        ApiStub.await(() -> !api.requests().isEmpty() && rows(fansPage(activity)) == 1);

        assertEquals(1, rows(fansPage(activity)));
        // uid 42 is the signed-in user's, since this screen is opened without a user extra.
        assertTrue(api.requests().get(0).query.contains("uid=42"));
        assertTrue(api.requests().get(0).query.contains("followType=1"));
    }

    /**
     * Picks the FansFragment whose category id is 1 among the activity's fragments, or null before
     * the pages exist.
     */
    static FansFragment fansPage(MyFansAndFollowActivity activity) {
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof FansFragment && ((FansFragment) page).getCategoryId() == 1) return (FansFragment) page;
        }
        return null;
    }
}
