/*
 * Runs the PR community screen against served API replies. A signed-in user opens
 * PrCommunityActivity, and the page for the single served category fills with the two served
 * posts. Tapping the first post's collect view sends a collect request, and the post gets a
 * collect time. ApiStub records every request, so the test checks the channel and collect
 * parameters after the screen has acted.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testkit.TestKit.rows;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;
import testkit.TestKit;

/** The PR community: its pages list the served posts by category, and a post is collected. */
@RunWith(RobolectricTestRunner.class)
public class PrCommunityJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Returns the first PrListFragment among the pager's child fragments that already has a view,
     * and null until one has been created; the wait below tolerates the null.
     */
    private static PrListFragment page(PrCommunityActivity activity) {
        for (Fragment f : activity.mFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof PrListFragment && f.getView() != null) return (PrListFragment) f;
        }
        return null;
    }

    @Test
    public void aPageListsItsPostsAndOneIsCollected() throws Exception {
        TestKit.signIn("{\"uid\":7,\"token\":\"t\"}");
        // One category with id 5, so the page request must carry channelId=5; the two posts have
        // ids 41 and 42.
        api.serve("v2/comics", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"categoryList\":[{\"id\":5,\"name\":\"New\"}],"
                + "\"comicList\":[{\"id\":41,\"title\":\"First\",\"time\":1700000000},{\"id\":42,\"title\":\"Second\",\"time\":1600000000}]}}");
        api.serve("api/collect.json", "{\"code\":200,\"Desc\":\"\"}");
        PrCommunityActivity activity = Robolectric.buildActivity(PrCommunityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrCommunityActivity.class)).setup().visible().get();
        // The page, its list adapter and the two rows all appear asynchronously, so each is
        // checked for null before the count.
        ApiStub.await(() -> page(activity) != null && rows(page(activity).getListView()) != null
                && rows(page(activity).getListView()).getCount() == 2);
        ListView list = page(activity).getListView();
        assertEquals(2, rows(list).getCount());
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/v2/comics") && r.query.contains("channelId=5")));

        Comic first = (Comic) rows(list).getItem(0);
        // An uncollected post has a collect time of 0; after the served success it must become
        // positive.
        assertEquals(0, first.getCollectAt());
        rows(list).getView(0, null, list).findViewById(R.id.collect_view).performClick();
        ApiStub.await(() -> first.getCollectAt() > 0);
        assertTrue(first.getCollectAt() > 0);
        // The collect request must name post 41 and carry flag=1 for the collect action.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/api/collect.json")
                && r.body.contains("id=41") && r.body.contains("flag=1")));
    }
}
