/*
 * Opens the home screen for a signed-in user with a handpick feed holding one item of type 11. It
 * clicks that row, builds the InformationSpecialActivity it starts, and checks that both served
 * articles are bound and that the articles request carried the item's id. The feed, the activity's
 * adapter and the started intents are each awaited or searched, because each arrives after
 * asynchronous loads.
 */
package com.zallarix.ccplayer.servicemodules.informationspecial.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.HomeJobsTest;
import com.zallarix.ccplayer.servicemodules.home.fragments.YouXinPageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import testkit.TestKit;

/** A special topic in the home feed opens with the articles it collects, from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationSpecialJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void theTopicListsItsArticles() throws Exception {
        TestKit.signIn(TestKit.ANN);
        AppSettings.setFirstShowAppGuide(false);
        api.serve("v2/youxin/modules", "{\"code\":200,\"Desc\":\"\",\"msg\":[{\"id\":3,\"name\":\"News\"}]}");
        // The single feed item has id 77 and type 11, and the topic screen must ask for its
        // articles with id=77.
        api.serve("v2/youxin/handpick", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"count\":0,\"list\":["
                + "{\"id\":77,\"type\":11,\"title\":\"Topic\",\"time\":1700000000}]}}");
        // The two articles have imgStyle 1 and 2, giving one row of each picture layout.
        api.serve("v2/special-topics/article", "{\"code\":200,\"Desc\":\"\",\"msg\":["
                + "{\"id\":1,\"type\":1,\"title\":\"First\",\"imgStyle\":1,\"img\":\"http://127.0.0.1/1.png\"},"
                + "{\"id\":2,\"type\":1,\"title\":\"Second\",\"imgStyle\":2,\"img\":\"http://127.0.0.1/2.png\"}]}");
        HomeActivity home = HomeJobsTest.openHome();
        ApiStub.await(() -> TestKit.fragment(home, YouXinPageFragment.class) != null
                && TestKit.rows(TestKit.fragment(home, YouXinPageFragment.class).getListView()).getCount() == 1);
        ListView feed = TestKit.fragment(home, YouXinPageFragment.class).getListView();
        // Item positions include the list's header views, so getHeaderViewsCount is the position
        // of the first feed row.
        feed.performItemClick(null, feed.getHeaderViewsCount(), 0);

        Intent started = shadowOf(home).getNextStartedActivity();
        // Started intents are skipped until the one for the topic activity, so any other
        // activities started by home don't matter.
        while (!InformationSpecialActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        final InformationSpecialActivity activity = Robolectric.buildActivity(InformationSpecialActivity.class, started).setup().get();
        // The adapter fills when the articles answer arrives.
        ApiStub.await(() -> activity.getAdapter().getCount() == 2);

        // Each row binds as the list binds it: the small and the big picture row.
        ListView list = activity.getListView();
        assertNotNull(TestKit.withText(activity.getAdapter().getView(0, null, list), TextView.class, "First"));
        assertNotNull(TestKit.withText(activity.getAdapter().getView(1, null, list), TextView.class, "Second"));
        // The articles request is matched by path and query among all recorded requests, since
        // home made other calls before it.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/special-topics/article") && r.query.contains("id=77")));
    }
}
