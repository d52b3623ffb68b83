package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.widget.xlistview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStubServer;

/**
 * The community tab ("games") shows one page a community type, each listing the communities served
 * for it; joining one from the list sends the join and marks it joined.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void serve(String path, String json) throws Exception {
        File answer = new File(folder.getRoot(), path + ".json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Game) {
                names.add(((Game) adapter.getItem(i)).getGName());
            }
        }
        return names;
    }

    @Test
    public void theServedCommunitiesAreListedUnderTheirType() throws Exception {
        serve("v1/communities/modules", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"banners\":[],\"communities\":[],"
                + "\"types\":[{\"id\":6,\"name\":\"Hot\"}]}}");
        serve("v1/community-types", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"banners\":[],\"types\":[],"
                + "\"communities\":[{\"gId\":11,\"gName\":\"Night Raid\",\"hasFollow\":0},{\"gId\":12,\"gName\":\"Sky Port\"}]}}");
        serve("v2/game/updatefollows", "{\"code\":200,\"Desc\":\"ok\"}");
        ApiStubServer server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            CommunityHomeFragment tab = new CommunityHomeFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            CommunityListFragment list = null;
            for (int i = 0; i < 500; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof CommunityListFragment && f.getView() != null
                            && !names(((XListView) f.getView().findViewById(R.id.refreshListView)).getListView()).isEmpty()) {
                        list = (CommunityListFragment) f;
                    }
                }
                if (list != null) {
                    break;
                }
            }
            assertNotNull("no community list was shown", list);
            List<String> shown = names(((XListView) list.getView().findViewById(R.id.refreshListView)).getListView());
            assertEquals("[Night Raid, Sky Port]", shown.toString());
            boolean askedForType = false;
            for (ApiStubServer.Recorded r : server.requests()) {
                askedForType |= r.path.equals("/v1/community-types") && r.query != null && r.query.contains("communityType=6");
            }
            assertTrue(server.requests().toString(), askedForType);

            // Joining a listed community: its follow button sends the join and the row turns joined.
            ListView listView = ((XListView) list.getView().findViewById(R.id.refreshListView)).getListView();
            ListAdapter adapter = listView.getAdapter();
            int row = 0;
            while (!(adapter.getItem(row) instanceof Game)) {
                row++;
            }
            final Game first = (Game) adapter.getItem(row);
            adapter.getView(row, null, listView).findViewById(R.id.follow_tv).performClick();
            for (int i = 0; i < 500 && !first.isFollowed(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            assertTrue(first.isFollowed());
            ApiStubServer.Recorded join = server.requests().get(server.requests().size() - 1);
            assertEquals("POST /v2/game/updatefollows", join.method + " " + join.path);
            assertTrue(join.body, join.body.contains("gids=11") && join.body.contains("type=2"));
        } finally {
            server.stop();
            System.clearProperty("api.base.url");
        }
    }
}
