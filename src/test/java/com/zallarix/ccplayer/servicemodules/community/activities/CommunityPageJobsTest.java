/*
 * Exercises a community's post page. openCommunity() starts CommunityActivity for game 5 from a
 * bare activity, while openFromGamesTab() reaches it through home's second tab for callers
 * elsewhere. find() searches the fragment tree for the post list. The tests drive refresh and
 * load-more by calling the handlers directly. Before each step they replace the answer served for
 * v1/communities, then wait until the adapter count or the pinned header matches it.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.HomeJobsTest;
import com.zallarix.ccplayer.servicemodules.community.models.Game;

import com.zallarix.ccplayer.servicemodules.community.fragments.PostListFragment;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.SingleCommunityFragment;
import com.zallarix.ccplayer.servicemodules.community.widget.TopPostView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import testkit.TestKit;

/** A community's page lists its posts, refreshes them and loads more. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPageJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * This is game 5's first page: order key k1, one tab and posts 91 and 92. The tests derive
     * their other answers from it by string replacement.
     */
    static final String PAGE = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"k1\","
            + "\"gameInfo\":{\"gId\":5,\"gName\":\"Sky Port\"},\"tabList\":[{\"type\":1,\"name\":\"New\"}],"
            + "\"allList\":[{\"id\":91,\"title\":\"First\",\"type\":1,\"ext\":{\"gId\":5}},"
            + "{\"id\":92,\"title\":\"Second\",\"type\":1,\"ext\":{\"gId\":5}}]}}";

    /**
     * The search is depth first: a fragment is tested before its children, and children are
     * searched only for added fragments. Only a list whose view exists counts, so this returns
     * null until the list is created, which the await loops rely on.
     */
    static PostListFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof PostListFragment && f.getView() != null) {
                return (PostListFragment) f;
            }
            PostListFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Starts the app from the launcher (signed in), taps the Games tab and the community it lists (Sky Port, 5),
     * whose page the API serves as page (a v1/communities answer). Returns the community's screen.
     */
    public static CommunityActivity openFromGamesTab(ApiStub api, String page) throws Exception {
        api.serve("v1/communities/modules", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"banners\":[],\"communities\":[],"
                + "\"types\":[{\"id\":6,\"name\":\"Hot\"}]}}");
        api.serve("v1/community-types", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"banners\":[],\"types\":[],"
                + "\"communities\":[{\"gId\":5,\"gName\":\"Sky Port\",\"hasFollow\":1}]}}");
        api.serve("v1/communities", page);
        TestKit.signIn(TestKit.ANN);
        AppSettings.setFirstShowAppGuide(false);
        HomeActivity home = HomeJobsTest.openHome();
        ((ViewGroup) home.findViewById(R.id.mainTabView)).getChildAt(1).performClick();
        // A one-slot array lets the lambda store the list it found while the captured variable
        // stays final.
        final ListView[] list = new ListView[1];
        ApiStub.await(() -> (list[0] = TestKit.find(home.getFragmentAt(1).getView(), ListView.class,
                l -> l.isShown() && TestKit.rows(l) != null && TestKit.rows(l).getCount() > 0)) != null);
        int row = 0;
        // Skips rows whose item is not a Game to reach the first community row.
        while (!(TestKit.rows(list[0]).getItem(row) instanceof Game)) {
            row++;
        }
        // Adapter rows exclude list headers while click positions include them. With one header,
        // row 2 is position 3, and the child index then subtracts the first visible position.
        int position = row + list[0].getHeaderViewsCount();
        list[0].performItemClick(list[0].getChildAt(position - list[0].getFirstVisiblePosition()), position, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CommunityActivity.class, started).setup().get();
    }

    /** Opens game 5's community page the way a game row does. */
    static CommunityActivity openCommunity() {
        // A plain activity only serves as the caller, so the page opens without the home screen or
        // a sign-in.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityActivity.startToMe(from, new BaseGame(5, "Sky Port", ""));
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CommunityActivity.class, started).setup().get();
    }

    @Test
    public void theCommunityPageListsItsPosts() throws Exception {
        api.serve("v1/communities", PAGE);
        final CommunityActivity activity = openCommunity();
        final PostListFragment[] list = new PostListFragment[1];
        // Waits in one condition for the list fragment, its adapter and both posts, since any of
        // them may still be missing after setup.
        ApiStub.await(() -> (list[0] = find(activity.getSupportFragmentManager().getFragments())) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 2);
        assertNotNull(list[0]);
        assertEquals(2, list[0].getAdapter().getCount());

        // Pulling the page down refreshes the shown tab: its list is replaced by the new answer.
        api.serve("v1/communities", PAGE.replace("{\"id\":92,", "{\"id\":93,\"title\":\"Third\",\"type\":1},{\"id\":92,"));
        SingleCommunityFragment page = (SingleCommunityFragment) activity.getSupportFragmentManager().getFragments().get(0);
        page.getSingleCommunityViewImpl().onRefresh(null);
        ApiStub.await(() -> list[0].getAdapter().getCount() == 3);
        assertEquals(3, list[0].getAdapter().getCount());

        // Pulling the list up loads the next page after the last order key and appends it.
        api.serve("v1/communities", PAGE.replace("\"k1\"", "\"k2\""));
        // The load-more answer repeats the two posts with key k2; appended to the three rows, it
        // makes 5.
        list[0].onPullUpToRefresh(list[0].getXListView());
        ApiStub.await(() -> list[0].getAdapter().getCount() == 5);
        assertEquals(5, list[0].getAdapter().getCount());
        ApiStubServer.Recorded more = api.requests().get(api.requests().size() - 1);
        // The load-more request carries the order key of the answer then shown, k1 from the
        // refresh rather than the k2 it receives, plus the game id 5.
        assertTrue(more.query, more.query.contains("orderKey=k1") && more.query.contains("gid=5"));
    }

    /** Whether the list shows the pinned posts above its rows. */
    static boolean pinnedShown(PostListFragment list) {
        ListView rows = list.getListView();
        for (int i = 0; i < rows.getHeaderViewsCount(); i++) {
            // Headers take the adapter's first positions, so the adapter returns the header view
            // itself for each; the view's visibility, not the data, decides the result.
            View header = rows.getAdapter().getView(i, null, rows);
            if (header instanceof TopPostView && header.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pinnedPostsShowAgainWhenARefreshBringsThemBack() throws Exception {
        // Adds pinned post 81 as a topList ahead of allList and leaves the rest of the page
        // unchanged.
        String pinned = PAGE.replace("\"allList\":", "\"topList\":[{\"id\":81,\"title\":\"Rules\",\"type\":1}],\"allList\":");
        api.serve("v1/communities", pinned);
        final CommunityActivity activity = openCommunity();
        final PostListFragment[] list = new PostListFragment[1];
        ApiStub.await(() -> (list[0] = find(activity.getSupportFragmentManager().getFragments())) != null
                && list[0].getAdapter() != null && pinnedShown(list[0]));
        assertTrue(pinnedShown(list[0]));
        SingleCommunityFragment page = (SingleCommunityFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // A refresh with no pinned posts takes them away; the next one with pinned posts shows them again.
        api.serve("v1/communities", PAGE);
        page.getSingleCommunityViewImpl().onRefresh(null);
        ApiStub.await(() -> !pinnedShown(list[0]));
        assertFalse(pinnedShown(list[0]));
        api.serve("v1/communities", pinned);
        page.getSingleCommunityViewImpl().onRefresh(null);
        ApiStub.await(() -> pinnedShown(list[0]));
        assertTrue(pinnedShown(list[0]));
    }
}
