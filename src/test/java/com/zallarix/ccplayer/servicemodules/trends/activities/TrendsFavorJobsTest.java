/*
 * Tests the list of who favored a trend. Each test serves a favor list, starts TrendsFavorActivity
 * from a bare activity with an empty list and trend 9, builds it from the started intent, and
 * waits until the adapter holds every served favor. The first test checks that the request names
 * the trend with cid=9. The second serves a full page of 20 and checks that loading the next page
 * stays enabled.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import apiserver.ApiStub;

/** Who favored a trend: the list a trend's favor line opens, loaded from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrendsFavorJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void theFavorsOfATrendAreListed() throws Exception {
        // Two favors, from users 7 and 8.
        api.serve("v2/circle/favorlist", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"favorList\":["
                + "{\"cfid\":1,\"uid\":7,\"nickname\":\"A\"},{\"cfid\":2,\"uid\":8,\"nickname\":\"B\"}]}}");
        Activity trendsScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // The list passed in is empty, so the 2 rows checked below can only come from the loaded
        // reply.
        TrendsFavorActivity.start(trendsScreen, new ArrayList<TrendsFavor>(), 9, 2);
        Intent started = shadowOf(trendsScreen).getNextStartedActivity();
        final TrendsFavorActivity activity = Robolectric.buildActivity(TrendsFavorActivity.class, started).setup().get();
        // The load finishes off the test's thread, so the test polls the adapter's count.
        ApiStub.await(() -> ((android.widget.Adapter) activity.adapter).getCount() == 2);

        assertEquals(2, ((android.widget.Adapter) activity.adapter).getCount());
        // The first request carries the 9 given to start.
        assertTrue(api.requests().get(0).query.contains("cid=9"));
    }

    @Test
    public void aFullPageOfFavorsLetsTheNextPageLoad() throws Exception {
        StringBuilder favors = new StringBuilder();
        // Builds favors 1 to 20, each with equal cfid and uid, putting a comma before every favor
        // but the first.
        for (int i = 1; i <= 20; i++) {
            favors.append(i > 1 ? "," : "").append("{\"cfid\":").append(i).append(",\"uid\":").append(i).append("}");
        }
        api.serve("v2/circle/favorlist", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"favorList\":[" + favors + "]}}");
        Activity trendsScreen = Robolectric.buildActivity(Activity.class).setup().get();
        TrendsFavorActivity.start(trendsScreen, new ArrayList<TrendsFavor>(), 9, 20);
        Intent started = shadowOf(trendsScreen).getNextStartedActivity();
        final TrendsFavorActivity activity = Robolectric.buildActivity(TrendsFavorActivity.class, started).setup().get();
        // Waits until all 20 are bound before checking the list's state.
        ApiStub.await(() -> ((android.widget.Adapter) activity.adapter).getCount() == 20);

        // The server sends at most pageSize (20) a page, so a full page means more may follow.
        assertTrue(activity.getRefreshListView().getPullLoad());
    }
}
