/*
 * Checks that HomeActivity builds its tabs from the config the server returns. A first start
 * fetches the config; that activity is finished, AppConfigManager reloads the config, and a second
 * start shows the tabs it names. One test counts unread messages through RedPoint and an EventBus
 * IntPair, then reads the counts off the discovery rows and the tab badge. The other marks the
 * config as a sub-app, clears AppConfigManager's cached tab pages by reflection, and checks the
 * Find page's items and feed category tabs.
 */
package com.zallarix.ccplayer.servicemodules.discovery.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.me.fragments.WTDiscoverFragment;
import com.zallarix.ccplayer.servicemodules.session.events.IntPair;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.Indicator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import apiserver.ApiStub;
import testkit.TestKit;

/** The discovery tab: the server's config gives the tab and its items; their red points. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {
    @Rule public ApiStub api = new ApiStub();

    @Test
    public void discoveryTabListsTheServedItems() throws Exception {
        TestKit.signIn(TestKit.ANN);
        AppSettings.setFirstShowAppGuide(false);
        // The config is itself a JSON string nested in the answer, so Gson quotes and escapes it
        // below. It names three tabs with discovery second, and two groups of discovery items:
        // Videos and Chats, then Gifts.
        String config = "{\"tabItems\":[{\"title\":\"Feed\",\"type\":\"feed\"},{\"title\":\"Find\",\"type\":\"discovery\"},"
                + "{\"title\":\"Me\",\"type\":\"me\"}],\"discoveryItems\":[[{\"title\":\"Videos\",\"type\":\"video\"},"
                + "{\"title\":\"Chats\",\"type\":\"session\"}],[{\"title\":\"Gifts\",\"type\":\"gift\"}]]}";
        api.serve("v1/subapp/info", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appid\":1,\"name\":\"yx\",\"config\":"
                + new Gson().toJson(config) + "}}");
        // The home screen fetches the app's config from the server; the next start shows it.
        HomeActivity first = openHome();
        // The first home is opened only to trigger the config fetch. Waiting for the request's
        // path ensures the fetch happened before the config is reloaded.
        ApiStub.await(() -> api.requests().toString().contains("/v1/subapp/info"));
        first.finish();
        AppConfigManager.getInstance().loadConfig();
        HomeActivity home = openHome();
        // Three fragments follow from the three tabItems, and index 1 matches the discovery entry.
        assertEquals(3, home.getFragments2().size());
        assertTrue(home.getFragmentAt(1) instanceof DiscoveryFragment);

        // Three unread messages are counted: the chats item and the tab show them.
        RedPoint.updateRedPoint(0, 3);
        // The pair (0, 3) is given both to RedPoint and to the event bus, so the chats row and the
        // tab badge can both read 3.
        EventBus.getDefault().post(IntPair.of(0, 3));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainTabView)).getChildAt(1)).performClick();
        // The condition never becomes true. The assertions after it depend on the tab click's work
        // having run by the time this returns.
        ApiStub.await(() -> false);
        assertEquals(1, home.getCurrentItemIndex());
        DiscoveryFragment discovery = (DiscoveryFragment) home.getFragmentAt(1);
        StringBuilder rows = new StringBuilder();
        // Each child row is built by the expandable adapter and summarised as its name, plus the
        // red point's text in parentheses when visible, followed by ';'.
        for (int g = 0; g < discovery.adapter.getGroupCount(); g++) {
            for (int c = 0; c < discovery.adapter.getChildrenCount(g); c++) {
                View row = discovery.adapter.getChildView(g, c, false, null, null);
                TextView red = (TextView) row.findViewById(R.id.red_point_iv);
                rows.append(((TextView) row.findViewById(R.id.name_tv)).getText())
                        .append(red.getVisibility() == View.VISIBLE ? "(" + red.getText() + ")" : "").append(';');
            }
        }
        // The groups flatten to Videos, Chats and Gifts. Only Chats, the session item, shows the
        // count of 3.
        assertEquals("Videos;Chats(3);Gifts;", rows.toString());
        // The tab view's second child is read as its badge text.
        TextView tabBadge = (TextView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainTabView)).getChildAt(1)).getChildAt(1);
        assertEquals("3", tabBadge.getText().toString());
        // The count is set back to 0 so later tests don't start with an unread badge.
        RedPoint.updateRedPoint(0, 0);
    }

    @Test
    public void aSubAppsFindTabListsItsItemsAndFeedCategories() throws Exception {
        TestKit.signIn(TestKit.ANN);
        AppSettings.setFirstShowAppGuide(false);
        // isMainApp 0 marks this config as a sub-app. Here each discovery group holds a single
        // item: Videos, then Gifts.
        String config = "{\"isMainApp\":0,\"tabItems\":[{\"title\":\"Feed\",\"type\":\"feed\"},"
                + "{\"title\":\"Find\",\"type\":\"discovery\"},{\"title\":\"Me\",\"type\":\"me\"}],"
                + "\"discoveryItems\":[[{\"title\":\"Videos\",\"type\":\"video\"}],[{\"title\":\"Gifts\",\"type\":\"gift\"}]]}";
        api.serve("v1/subapp/info", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appid\":1,\"name\":\"yx\",\"config\":"
                + new Gson().toJson(config) + "}}");
        // The modules answer gives the two categories, News and Guides, that the Find page must
        // show as tabs.
        api.serve("v2/youxin/modules", "{\"code\":200,\"Desc\":\"\",\"msg\":[{\"id\":3,\"name\":\"News\"},{\"id\":4,\"name\":\"Guides\"}]}");
        HomeActivity first = openHome();
        ApiStub.await(() -> api.requests().toString().contains("/v1/subapp/info"));
        first.finish();
        // The next start, a new process: the kept config (a sub-app) picks the tabs' pages.
        Field pages = AppConfigManager.class.getDeclaredField("tabFragments");
        pages.setAccessible(true);
        ((Map<?, ?>) pages.get(AppConfigManager.getInstance())).clear();
        AppConfigManager.getInstance().loadConfig();
        // The finally block clears the map whether or not an assertion fails.
        try {
            HomeActivity home = openHome();
            ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainTabView)).getChildAt(1)).performClick();
            ApiStub.await(() -> false);
            // With the sub-app config, the second tab is a WTDiscoverFragment rather than the
            // DiscoveryFragment of the other test.
            assertTrue(home.getFragmentAt(1) instanceof WTDiscoverFragment);
            View find = home.getFragmentAt(1).getView();
            ListView items = (ListView) find.findViewById(R.id.listview);
            StringBuilder rows = new StringBuilder();
            // Here the items are one flat list, with each group's items in order.
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                View row = items.getAdapter().getView(i, null, items);
                rows.append(((TextView) row.findViewById(R.id.name_tv)).getText()).append(';');
            }
            assertEquals("Videos;Gifts;", rows.toString());
            Indicator tabs = ((PagerSlidingTabStripViewPager) find.findViewById(R.id.tabViewPager)).getPagerSlidingTabStrip();
            StringBuilder names = new StringBuilder();
            // Tab names are read from each indicator item's tabBarTextView, in indicator order.
            for (int i = 0; i < tabs.getIndicatorAdapter().getCount(); i++) {
                names.append(((TextView) tabs.getItemView(i).findViewById(R.id.tabBarTextView)).getText()).append(';');
            }
            assertEquals("News;Guides;", names.toString());
        } finally {
            // Built again from the app's own config when the rule resets it after this test.
            ((Map<?, ?>) pages.get(AppConfigManager.getInstance())).clear();
        }
    }

    /**
     * Delegates to HomeJobsTest, so every test here opens the home screen the same way.
     */
    static HomeActivity openHome() throws Exception {
        return com.zallarix.ccplayer.servicemodules.HomeJobsTest.openHome();
    }
}
