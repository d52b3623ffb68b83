/*
 * Opens the guides screen, either directly with game 2's extras or from a community page's tile,
 * and checks how its StrategyFragment lists, pages and opens articles. find searches the fragment
 * tree depth-first for the StrategyFragment that has a view and is the visible page. That search
 * is needed because a pager also creates pages that are off screen, and fragments can sit in child
 * managers. One test turns the app config into a sub-app with a single pop ad and clears the
 * extend in finally. The last test opens an ad's details page from a bare activity.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.fragments.StrategyFragment;
import com.zallarix.ccplayer.servicemodules.community.models.GameStrategy;
import com.zallarix.ccplayer.servicemodules.community.models.ModuleConfig;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.models.Ad;
import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;
import com.zallarix.ccplayer.servicemodules.discovery.models.PopAds;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;
import apiserver.ApiStubServer;
import testkit.TestKit;

/** A strategy article opens from a community's strategy list; an ad's details page opens its link. */
@RunWith(RobolectricTestRunner.class)
public class StrategyJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    private static StrategyFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // A match needs both a view and a true user-visible hint, so a pager page that exists
            // but is off screen is passed over.
            if (f instanceof StrategyFragment && f.getView() != null && f.getUserVisibleHint()) {
                return (StrategyFragment) f;
            }
            // Only added fragments have their child managers searched; the first match in list
            // order wins.
            StrategyFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Opens game 2's guides, as the game page's guides entry does. */
    static NewGameStrategyActivity openGuides() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGameStrategyActivity.class)
                .putExtra("gid", 2).putExtra("gZoneId", 9).putExtra("title", "Guides");
        // setup takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(NewGameStrategyActivity.class, intent).setup().get();
    }

    @Test
    public void aStrategyOpensFromTheList() throws Exception {
        // One type (All) and one article whose youxinUrl is the address the details page must
        // load.
        api.serve("v1/datacenter/articles-with-tops-ads", "{\"code\":200,\"Desc\":\"\",\"msg\":{"
                + "\"types\":[{\"id\":0,\"name\":\"All\"}],"
                + "\"articles\":[{\"id\":31,\"title\":\"Opening moves\",\"type\":1,\"youxinUrl\":\"http://127.0.0.1/a/31\"}]}}");
        final NewGameStrategyActivity activity = openGuides();
        final StrategyFragment[] shown = new StrategyFragment[1];
        // The array slot lets the lambda hand out the fragment it found, since a local variable
        // assigned inside a lambda is not allowed.
        ApiStub.await(() -> (shown[0] = find(activity.getSupportFragmentManager().getFragments())) != null);
        assertNotNull(shown[0]);
        ListView list = shown[0].getListView();
        // Position getHeaderViewsCount() is the first data row, because ListView counts header
        // views in its positions; position 0 would hit the header instead.
        list.performItemClick(new View(activity), list.getHeaderViewsCount(), 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameStrategyDetailActivity.class.getName(), started.getComponent().getClassName());
        GameStrategyDetailActivity page = Robolectric.buildActivity(GameStrategyDetailActivity.class, started).setup().get();
        // Only the start of the loaded URL is compared with the article's youxinUrl.
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().startsWith("http://127.0.0.1/a/31"));
    }

    @Test
    public void loadingMoreGoesOnAfterTheLastArticleNotTheAdBehindIt() throws Exception {
        PopAds popAds = new PopAds();
        // A single empty Ad is enough to give the list two rows: article 31 at position 0 and the
        // ad at position 1.
        popAds.setAds(Collections.singletonList(new Ad()));
        Extend extend = new Extend();
        extend.setPopAds(popAds);
        // A sub-app (the server's config, kept from an earlier start) mixes the config's ads into the list.
        AppConfigManager.getInstance().parseConfigAndSave("{\"isMainApp\":0}");
        // loadConfig reads back what was just saved, so the screen opened below sees isMainApp 0.
        AppConfigManager.getInstance().loadConfig();
        AppConfigManager.getInstance().setExtend(extend);
        // The finally clears the extend even when an assertion fails, so later tests do not get
        // the ad.
        try {
            api.serve("v1/datacenter/articles-with-tops-ads", "{\"code\":200,\"Desc\":\"\",\"msg\":{"
                    + "\"types\":[{\"id\":0,\"name\":\"All\"}],"
                    + "\"articles\":[{\"id\":31,\"title\":\"Opening moves\",\"type\":1}]}}");
            final NewGameStrategyActivity activity = openGuides();
            final StrategyFragment[] shown = new StrategyFragment[1];
            ApiStub.await(() -> (shown[0] = find(activity.getSupportFragmentManager().getFragments())) != null
                    && shown[0].getAdapter().getCount() == 2);
            assertTrue(shown[0].getAdapter().getItem(1) instanceof Ad);

            // The ad is last in the short list; the next page is asked after article 31.
            int before = api.requests().size();
            shown[0].onPullUpToRefresh(shown[0].getXListView());
            ApiStub.await(() -> api.requests().size() > before);
            ApiStubServer.Recorded more = api.requests().get(api.requests().size() - 1);
            // lastId=31, and not anything from the ad row, shows the next page is keyed on the
            // last article.
            assertTrue(more.query, more.query.contains("lastId=31"));
        } finally {
            AppConfigManager.getInstance().setExtend(null);
        }
    }

    @Test
    public void aStrategyTabListsItsOwnTag() throws Exception {
        // The page answer is edited in place: gZoneId 9 is added to the game and a type 6 config
        // entry titled Guides follows it. The page then shows a view tagged with a ModuleConfig,
        // which is the tile clicked below.
        CommunityActivity community = CommunityPageJobsTest.openFromGamesTab(api, CommunityPageJobsTest.PAGE.replace(
                "\"gName\":\"Sky Port\"}", "\"gName\":\"Sky Port\",\"gZoneId\":9},\"config\":[{\"type\":6,\"title\":\"Guides\"}]"));
        // Served after the community opens; it only has to be in place before the guides screen
        // asks for articles.
        api.serve("v1/datacenter/articles-with-tops-ads", "{\"code\":200,\"Desc\":\"\",\"msg\":{"
                + "\"types\":[{\"id\":0,\"name\":\"All\"},{\"id\":4,\"name\":\"Heroes\"}],"
                + "\"articles\":[{\"id\":31,\"title\":\"Opening moves\"}]}}");
        final View[] tile = new View[1];
        ApiStub.await(() -> (tile[0] = TestKit.find(community.getWindow().getDecorView(), View.class,
                v -> v.getTag() instanceof ModuleConfig)) != null);
        tile[0].performClick();
        Intent started = shadowOf(community).getNextStartedActivity();
        assertEquals(NewGameStrategyActivity.class.getName(), started.getComponent().getClassName());
        final NewGameStrategyActivity activity = Robolectric.buildActivity(NewGameStrategyActivity.class, started).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        // The two types in the answer, All and Heroes, give the pager two pages.
        ApiStub.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // The user turns to the second tab (Heroes): its list asks for its own tag and shows the answer.
        pager.setCurrentItem(1);
        final StrategyFragment[] shown = new StrategyFragment[1];
        // Checking tagId 4 ensures the found page is Heroes and not the All page that was visible
        // before the switch.
        ApiStub.await(() -> (shown[0] = find(activity.getSupportFragmentManager().getFragments())) != null
                && shown[0].getArguments().getInt("tagId") == 4 && shown[0].getAdapter().getCount() == 1);
        assertEquals("Opening moves", ((GameStrategy) shown[0].getAdapter().getItem(0)).getTitle());
        ApiStubServer.Recorded asked = api.requests().get(api.requests().size() - 1);
        // The last request is the Heroes page's first load: it carries its tag, lastId 0, and the
        // zone from the edited page answer.
        assertTrue(asked.query, asked.query.contains("tagId=4") && asked.query.contains("lastId=0") && asked.query.contains("gZoneId=9"));
    }

    @Test
    public void anAdsDetailsOpen() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // startToMe is given a bare activity, and the intent it starts is then read back from that
        // activity's shadow.
        AdDetailsActivity.startToMe(list, "http://127.0.0.1/ad/5", "Spring sale");
        Intent started = shadowOf(list).getNextStartedActivity();
        AdDetailsActivity page = Robolectric.buildActivity(AdDetailsActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1/ad/5", shadowOf(page.mWebView).getLastLoadedUrl());
        // On an ad's page the title bar's right view is hidden.
        assertEquals(View.GONE, page.getTitleBar().getRightView().getVisibility());
    }
}
