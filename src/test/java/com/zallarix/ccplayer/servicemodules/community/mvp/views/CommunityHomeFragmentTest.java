/*
 * Hosts the community tab in a bare FragmentActivity and checks that the type from the modules
 * answer leads to a request for that type's communities, whose games then fill a
 * CommunityListFragment. names reads a ListView's adapter and keeps only the names of Game rows,
 * skipping other rows. shownList uses names to pick the child fragment whose list holds at least
 * one game. The test then clicks a game row's follow button and checks the join request and the
 * Game's followed state.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/**
 * The community tab ("games") shows one page a community type, each listing the communities served
 * for it; joining one from the list sends the join and marks it joined.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeFragmentTest {
    @Rule
    public ApiStub api = new ApiStub();

    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        // A null adapter gives an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Game) {
                names.add(((Game) adapter.getItem(i)).getGName());
            }
        }
        return names;
    }

    /** The tab's community list once it shows communities, else null. */
    private static CommunityListFragment shownList(CommunityHomeFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof CommunityListFragment && f.getView() != null
                    && !names(((XListView) f.getView().findViewById(R.id.refreshListView)).getListView()).isEmpty()) {
                return (CommunityListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theServedCommunitiesAreListedUnderTheirType() throws Exception {
        // One type, id 6, and no communities here, so any listed game must come from the
        // community-types answer.
        api.serve("v1/communities/modules", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"banners\":[],\"communities\":[],"
                + "\"types\":[{\"id\":6,\"name\":\"Hot\"}]}}");
        // Night Raid has gId 11 and hasFollow 0; it is the row joined below.
        api.serve("v1/community-types", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"banners\":[],\"types\":[],"
                + "\"communities\":[{\"gId\":11,\"gName\":\"Night Raid\",\"hasFollow\":0},{\"gId\":12,\"gName\":\"Sky Port\"}]}}");
        api.serve("v2/game/updatefollows", "{\"code\":200,\"Desc\":\"ok\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityHomeFragment tab = new CommunityHomeFragment();
        // commitNow attaches the tab at once, so its child fragments can be searched right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ApiStub.await(() -> shownList(tab) != null);
        CommunityListFragment list = shownList(tab);
        assertNotNull("no community list was shown", list);
        List<String> shown = names(((XListView) list.getView().findViewById(R.id.refreshListView)).getListView());
        assertEquals("[Night Raid, Sky Port]", shown.toString());
        boolean askedForType = false;
        for (ApiStubServer.Recorded r : api.requests()) {
            // query is null for requests that have none, hence the check before contains.
            askedForType |= r.path.equals("/v1/community-types") && r.query != null && r.query.contains("communityType=6");
        }
        assertTrue(api.requests().toString(), askedForType);

        // Joining a listed community: its follow button sends the join and the row turns joined.
        ListView listView = ((XListView) list.getView().findViewById(R.id.refreshListView)).getListView();
        ListAdapter adapter = listView.getAdapter();
        int row = 0;
        // Rows that are not games, such as headers, are skipped; shownList has already found a
        // Game row, so the loop stops.
        while (!(adapter.getItem(row) instanceof Game)) {
            row++;
        }
        final Game first = (Game) adapter.getItem(row);
        // The follow button is clicked in a freshly built row view for that position.
        adapter.getView(row, null, listView).findViewById(R.id.follow_tv).performClick();
        ApiStub.await(() -> first.isFollowed());
        assertTrue(first.isFollowed());
        // The join is the most recent request once the Game reports it is followed.
        ApiStubServer.Recorded join = api.requests().get(api.requests().size() - 1);
        assertEquals("POST /v2/game/updatefollows", join.method + " " + join.path);
        // gids=11 is Night Raid's gId, and type=2 is what the follow button sends for a join.
        assertTrue(join.body, join.body.contains("gids=11") && join.body.contains("type=2"));
    }
}
