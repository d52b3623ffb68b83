package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zallarix.ccplayer.servicemodules.community.fragments.StrategyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;

/** A strategy article opens from a community's strategy list; an ad's details page opens its link. */
@RunWith(RobolectricTestRunner.class)
public class StrategyJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    private static StrategyFragment find(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof StrategyFragment && f.getView() != null && f.getUserVisibleHint()) {
                return (StrategyFragment) f;
            }
            StrategyFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void aStrategyOpensFromTheList() throws Exception {
        api.serve("v1/datacenter/articles-with-tops-ads", "{\"code\":200,\"Desc\":\"\",\"msg\":{"
                + "\"types\":[{\"id\":0,\"name\":\"All\"}],"
                + "\"articles\":[{\"id\":31,\"title\":\"Opening moves\",\"type\":1,\"youxinUrl\":\"http://127.0.0.1/a/31\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGameStrategyActivity.class)
                .putExtra("gid", 2).putExtra("gZoneId", 9).putExtra("title", "Guides");
        final NewGameStrategyActivity activity = Robolectric.buildActivity(NewGameStrategyActivity.class, intent).setup().get();
        final StrategyFragment[] shown = new StrategyFragment[1];
        ApiStub.await(() -> (shown[0] = find(activity.getSupportFragmentManager().getFragments())) != null);
        assertNotNull(shown[0]);
        ListView list = shown[0].getListView();
        list.performItemClick(new View(activity), list.getHeaderViewsCount(), 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameStrategyDetailActivity.class.getName(), started.getComponent().getClassName());
        GameStrategyDetailActivity page = Robolectric.buildActivity(GameStrategyDetailActivity.class, started).setup().get();
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().startsWith("http://127.0.0.1/a/31"));
    }

    @Test
    public void anAdsDetailsOpen() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AdDetailsActivity.startToMe(list, "http://127.0.0.1/ad/5", "Spring sale");
        Intent started = shadowOf(list).getNextStartedActivity();
        AdDetailsActivity page = Robolectric.buildActivity(AdDetailsActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1/ad/5", shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals(View.GONE, page.getTitleBar().getRightView().getVisibility());
    }
}
