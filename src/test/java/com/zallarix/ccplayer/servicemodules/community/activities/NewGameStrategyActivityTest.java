/*
 * Starts NewGameStrategyActivity for gid 2 in zone 9 against one served reply holding two strategy
 * types and one article. It checks that the pager gets one page per type, that the first request
 * asked for zone 9's page 1, and what arguments each StrategyFragment carries. The pages are read
 * by calling getItem on the FragmentStatePagerAdapter directly, without attaching the fragments.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.servicemodules.community.fragments.StrategyFragment;
import com.zallarix.ccplayer.servicemodules.community.models.GameStrategy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** The strategy page of a community opens one list a strategy type, the first with the served articles. */
@RunWith(RobolectricTestRunner.class)
public class NewGameStrategyActivityTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void eachStrategyTypeGetsAPage() throws Exception {
        api.serve("v1/datacenter/articles-with-tops-ads", "{\"code\":200,\"Desc\":\"\",\"msg\":{"
                + "\"types\":[{\"id\":0,\"name\":\"All\"},{\"id\":4,\"name\":\"Heroes\"}],"
                + "\"articles\":[{\"id\":31,\"title\":\"Opening moves\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGameStrategyActivity.class)
                .putExtra("gid", 2).putExtra("gZoneId", 9).putExtra("title", "Guides");
        NewGameStrategyActivity activity = Robolectric.buildActivity(NewGameStrategyActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        // The pager's adapter is set only once the reply has arrived.
        ApiStub.await(() -> pager.getAdapter() != null);
        // Two served types give two pages.
        assertEquals(2, pager.getAdapter().getCount());
        ApiStubServer.Recorded sent = api.requests().get(0);
        assertTrue(sent.query, sent.query.contains("gZoneId=9") && sent.query.contains("page=1"));

        StrategyFragment first = (StrategyFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        Bundle args = first.getArguments();
        // The first type's id 0 becomes the first page's tagId.
        assertEquals(0, args.getInt("tagId"));
        // The served articles are handed to the first page in its arguments under strategyList.
        List<?> preloaded = (List<?>) args.getSerializable("strategyList");
        assertEquals("Opening moves", ((GameStrategy) preloaded.get(0)).getTitle());
        StrategyFragment second = (StrategyFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        // The second page gets type id 4 as its tagId; its preloaded list is not checked.
        assertEquals(4, second.getArguments().getInt("tagId"));
    }
}
