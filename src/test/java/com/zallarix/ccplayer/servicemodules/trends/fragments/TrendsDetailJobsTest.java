/*
 * Opens the detail screen for trend 9 by user 7, who is also the signed-in user, and tests
 * favoring it from the row's popup menu, the offline favor queue kept by CommonDataManager, and
 * deleting it after a confirmation dialog. Setup serves the detail endpoint with one trend and one
 * comment, then waits until the fragment's trendsList is filled before taking its ListView. Each
 * test serves the endpoint it needs and clicks through the views that row builds. It then checks
 * the in-memory trend and the requests the stub recorded, using count and sent. favorSyncCount is
 * static, so setup zeroes it before each test.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.util.AppInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import testkit.TestKit;

/** A trend's detail, opened as the feed opens it: its favor (praise) and delete act through the API. */
@RunWith(RobolectricTestRunner.class)
public class TrendsDetailJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    private TrendsDetailFragment fragment;
    private ListView list;

    @Before
    public void openMyTrendsDetail() throws Exception {
        DbManager.closeDb();
        // The count of favor sends in flight is process-wide; each test starts as a fresh process does.
        BaseGameHubRefreshListViewFragment.favorSyncCount = 0;
        TestKit.signIn("{\"uid\":7,\"token\":\"t\"}");
        // TrendsJobsTest.page and trend build the server's JSON: trend 9 by uid 7, with one
        // comment from uid 8.
        api.serve("v1/circle/circledetail", TrendsJobsTest.page(TrendsJobsTest.trend(9, 7, "hello",
                "[{\"id\":1,\"fromUid\":8,\"fromName\":\"B\",\"content\":\"nice\"}]")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendsDetailActivity.class);
        intent.putExtra("trendsId", 9);
        TrendsDetailActivity activity = Robolectric.buildActivity(TrendsDetailActivity.class, intent).setup().get();
        fragment = (TrendsDetailFragment) activity.mFragment;
        // The detail loads asynchronously, so the list view is taken only after the trend has
        // arrived.
        ApiStub.await(() -> !fragment.trendsList.isEmpty());
        list = fragment.getListView();
    }

    @After
    public void closeDb() {
        DbManager.closeDb();
    }

    /**
     * Each call builds a new view for the first item after the ListView's headers, which is the
     * trend's own row, so clicks go to that new view's listeners.
     */
    private View row() {
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    /**
     * Counts every request the stub recorded whose path ends with the suffix, including the detail
     * load from setup.
     */
    private int count(String path) {
        int n = 0;
        for (ApiStubServer.Recorded r : api.requests()) {
            if (r.path.endsWith(path)) n++;
        }
        return n;
    }

    /**
     * Wrapping the form body in & on both sides makes the match cover a whole field: for the body
     * trendsId=9&x=1, "&trendsId=9&" is found, while trendsId=90 would not match.
     */
    private boolean sent(String path, String part) {
        for (ApiStubServer.Recorded r : api.requests()) {
            if (r.path.endsWith(path) && ("&" + r.body + "&").contains("&" + part + "&")) return true;
        }
        return false;
    }

    @Test
    public void aFavorFromTheRowsMenuIsShownAndSent() throws Exception {
        api.serve("v1/circle/createfavor", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"cfid\":31,\"uid\":7}}");
        row().findViewById(R.id.operate_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ly_favor).performClick();

        Trends trends = fragment.trendsList.get(0);
        // The favor shows at once: favored is 1 and a favor by uid 7 is added locally, and its id
        // becomes 31, the cfid in the reply, only after the send returns.
        assertEquals(1, trends.getFavored());
        assertEquals(7, trends.getFavors().get(0).getUid());
        ApiStub.await(() -> trends.getFavors().get(0).getId() == 31);
        assertTrue(sent("/v1/circle/createfavor", "trendsId=9"));
        assertEquals(31, trends.getFavors().get(0).getId());
    }

    @Test
    public void aFavorMadeOfflineLeavesTheQueueWhenTheServerHasItAlready() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        api.serve("v1/circle/createfavor", "{\"code\":500,\"Desc\":\"已经赞过\",\"msg\":null}");
        shadowOf(cm).setActiveNetworkInfo(null);
        row().findViewById(R.id.operate_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ly_favor).performClick();
        // The two recorded requests are setup's detail load and this favor's send, which goes out
        // even with no active network.
        ApiStub.await(() -> api.requests().size() == 2);
        // Idling the main looper lets the reply's handling run before the queue is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Made offline, the favor waits in the queue for the next refresh.
        assertEquals(1, CommonDataManager.getInstance().getFavorList().size());

        shadowOf(cm).setActiveNetworkInfo(online);
        fragment.pullDownToRefresh();
        // The refresh sends it again; the server already has it, so it leaves the queue.
        ApiStub.await(() -> CommonDataManager.getInstance().getFavorList().isEmpty());
        // Two sends: the one made offline and the resend from the refresh.
        assertEquals(2, count("/v1/circle/createfavor"));
        assertTrue(CommonDataManager.getInstance().getFavorList().isEmpty());
    }

    @Test
    public void aQueuedFavorTheServerRefusedIsSentAgainOnTheNextRefresh() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A refusal whose message differs from the previous test's leaves the favor in the queue.
        api.serve("v1/circle/createfavor", "{\"code\":500,\"Desc\":\"Busy\",\"msg\":null}");
        shadowOf(cm).setActiveNetworkInfo(null);
        row().findViewById(R.id.operate_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ly_favor).performClick();
        ApiStub.await(() -> api.requests().size() == 2);
        shadowOf(cm).setActiveNetworkInfo(online);

        refreshTo("hello again");
        // The offline send plus at least one resend from the first refresh.
        int sent = count("/v1/circle/createfavor");
        assertTrue(sent >= 2);
        // The refused send has finished, so the next refresh sends the still queued favor again.
        refreshTo("hello once more");
        assertTrue(count("/v1/circle/createfavor") > sent);
        // There is still one entry after both refreshes: the Busy refusals did not take it off the
        // queue.
        assertEquals(1, CommonDataManager.getInstance().getFavorList().size());
    }

    /**
     * Refreshes from a server whose trend now reads otherwise, and waits until the server's answer
     * (which follows the cached one) has been shown and each favor send it set off has finished.
     */
    private void refreshTo(String content) throws Exception {
        api.serve("v1/circle/circledetail", TrendsJobsTest.page(TrendsJobsTest.trend(9, 7, content, "[]")));
        fragment.pullDownToRefresh();
        // Also waiting for favorSyncCount to reach 0 keeps the caller's next count from being
        // taken while a favor send is still in flight.
        ApiStub.await(() -> !fragment.trendsList.isEmpty() && content.equals(fragment.trendsList.get(0).getContent())
                && BaseGameHubRefreshListViewFragment.favorSyncCount == 0);
    }

    @Test
    public void myTrendIsDeletedAfterTheConfirmation() throws Exception {
        api.serve("v1/circle/delcircle", "{\"code\":200,\"Desc\":\"\",\"msg\":\"\"}");
        View delete = row().findViewById(R.id.tv_delete);
        // The delete control is visible because the row's trend belongs to uid 7, the signed-in
        // user.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // TestKit.withText finds the dialog's button by the app's confirm string, so the test
        // follows the label rather than a view id.
        TestKit.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, AppInfoUtil.getString2(R.string.confirm)).performClick();

        ApiStub.await(() -> fragment.trendsList.isEmpty());
        // The delete request names the trend as id=9, which sent matches as a whole form field.
        assertTrue(sent("/v1/circle/delcircle", "id=9"));
        assertTrue(fragment.trendsList.isEmpty());
    }
}
