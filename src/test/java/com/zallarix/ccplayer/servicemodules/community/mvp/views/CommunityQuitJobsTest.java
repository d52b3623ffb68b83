/*
 * Drives the community home fragment inside a bare FragmentActivity against served JSON. It finds
 * the first Game row in a child list fragment, taps that row's follow button, and checks the
 * recorded quit request and the model's followed flag. shownList is polled until a child list has
 * rows, because the child lists fill only after the API answers arrive.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.widget.xlistview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** Quitting a joined community from the community tab's list: the quit is sent and the row turns unjoined. */
@RunWith(RobolectricTestRunner.class)
public class CommunityQuitJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Returns the list of the first attached CommunityListFragment whose adapter has at least one
     * row, or null. Child fragments and their adapters appear only after the served answers load,
     * so callers poll this until it is non-null.
     */
    private static ListView shownList(CommunityHomeFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof CommunityListFragment && f.getView() != null) {
                ListView list = ((XListView) f.getView().findViewById(R.id.refreshListView)).getListView();
                if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void aJoinedCommunityIsQuit() throws Exception {
        // The modules answer has no communities, only the type with id 6. The rows under test come
        // from the community-types answer: one game, gId 11, with hasFollow 1, which makes it
        // start out joined.
        api.serve("v1/communities/modules", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"banners\":[],\"communities\":[],"
                + "\"types\":[{\"id\":6,\"name\":\"Hot\"}]}}");
        api.serve("v1/community-types", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"banners\":[],\"types\":[],"
                + "\"communities\":[{\"gId\":11,\"gName\":\"Night Raid\",\"hasFollow\":1}]}}");
        api.serve("v2/game/updatefollows", "{\"code\":200,\"Desc\":\"ok\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final CommunityHomeFragment tab = new CommunityHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ApiStub.await(() -> shownList(tab) != null);
        ListView list = shownList(tab);
        assertNotNull(list);
        ListAdapter adapter = list.getAdapter();
        int row = 0;
        // The adapter can hold items that are not Game, so the index is advanced until the first
        // Game. With the served data that is the game with gId 11.
        while (!(adapter.getItem(row) instanceof Game)) {
            row++;
        }
        final Game joined = (Game) adapter.getItem(row);
        assertTrue(joined.isFollowed());

        // The row view is built fresh from the adapter and its follow button clicked. The handler
        // updates the same Game object that joined refers to, which is why the wait below polls
        // its flag.
        adapter.getView(row, null, list).findViewById(R.id.follow_tv).performClick();
        ApiStub.await(() -> !joined.isFollowed());

        assertFalse(joined.isFollowed());
        // The quit is taken as the last recorded request, so the earlier list loads don't affect
        // the check.
        ApiStubServer.Recorded quit = api.requests().get(api.requests().size() - 1);
        assertEquals("POST /v2/game/updatefollows", quit.method + " " + quit.path);
        // The body doubles as the failure message. gids=11 must match the served gId, and type=3
        // is the kind of update the quit sends.
        assertTrue(quit.body, quit.body.contains("gids=11") && quit.body.contains("type=3"));
    }
}
