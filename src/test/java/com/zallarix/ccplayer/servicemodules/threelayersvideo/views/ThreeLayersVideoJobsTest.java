/*
 * Tests the video section's three layers: the first layer shows one page per served category, the
 * second holds a list fragment per sub-category, and the third lists videos that open a detail
 * screen. openVideos reaches the section as a user does, through the home screen's Find tab after
 * saving a config with that tab; the other tests build VideoActivity directly. THREE_LAYERS is the
 * shared reply: category 5 with sub-category 7, and two videos. The short-video test flips that
 * category's isclips to 1, and the failure test serves code 500. shortVideos and third search the
 * first layer's child fragments.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.HomeJobsTest;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.fragments.DiscoveryFragment;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoDetailActivity;
import com.zallarix.ccplayer.servicemodules.videos.fragments.ShortVideosFragment;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import testkit.TestKit;

/** The three layers of video browsing: a category, then its list of videos, then a video. */
@RunWith(RobolectricTestRunner.class)
public class ThreeLayersVideoJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * videoList is a list of lists; its one inner list holds videos 101 and 102.
     */
    static final String THREE_LAYERS = "{\"code\":200,\"Desc\":\"\",\"msg\":{"
            + "\"tagsList\":[{\"id\":5,\"name\":\"Games\",\"isclips\":0,"
            + "\"subCategories\":[{\"id\":7,\"topicName\":\"Funny\"}]}],"
            + "\"carouselList\":[],"
            + "\"videoList\":[[{\"id\":101,\"title\":\"Clip A\",\"type\":1,\"isclips\":0,\"youxinUrl\":\"\"},"
            + "{\"id\":102,\"title\":\"Clip B\",\"type\":1,\"isclips\":0}]]}}";

    /** From the app's start: the Find tab, then its Videos entry opens the video section. */
    static VideoActivity openVideos() throws Exception {
        TestKit.signIn(TestKit.ANN);
        // Turns off the first-run guide so opening home lands on the tabs.
        AppSettings.setFirstShowAppGuide(false);
        // the tabs and entries come from the config the server sent at an earlier start
        AppConfigManager.getInstance().parseConfigAndSave("{\"tabItems\":[{\"title\":\"Feed\",\"type\":\"feed\"},"
                + "{\"title\":\"Find\",\"type\":\"discovery\"}],\"discoveryItems\":[[{\"title\":\"Videos\",\"type\":\"video\"}]]}");
        // Loads the config just saved, so the home screen builds its Feed and Find tabs and the
        // Videos entry from it.
        AppConfigManager.getInstance().loadConfig();
        HomeActivity home = HomeJobsTest.openHome();
        HomeJobsTest.tab(home, DiscoveryFragment.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Find tab's entries live in the fragment of the now current tab.
        ExpandableListView entries = TestKit.find(home.getFragmentAt(home.getCurrentItemIndex()).getView(), ExpandableListView.class);
        // Clicks flat position 1, below the group row, which the test takes as the Videos entry;
        // the next started activity must be VideoActivity.
        entries.performItemClick(entries.getAdapter().getView(1, null, entries), 1, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VideoActivity.class, next).setup().get();
    }

    @Test
    public void categoryLeadsToItsListAndTheListToAVideo() throws Exception {
        api.serve("v2/youxin/videos-v3", THREE_LAYERS);
        VideoActivity activity = openVideos();
        FirstLayerVideoFragment first = (FirstLayerVideoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // One page, for the one served category.
        ApiStub.await(() -> first.viewPager.getAdapter() != null && first.viewPager.getAdapter().getCount() == 1);
        assertEquals(1, first.viewPager.getAdapter().getCount());
        // Waits for the first third-layer list to have an adapter with rows, each check guarding
        // the next against null.
        ApiStub.await(() -> third(first) != null && third(first).getAdapter() != null && third(first).getAdapter().getCount() > 0);
        ThirdLayerVideoListFragment list = third(first);
        // The list asks for its sub-category (7).
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("videos-v3") && r.query.contains("categoryId=7")));

        // Each list row wraps an item view whose child 1 is the title and child 0 the clickable
        // part.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list.getListView());
        ViewGroup item = (ViewGroup) row.getChildAt(0);
        assertEquals("Clip A", ((TextView) item.getChildAt(1)).getText().toString());
        item.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen gets the tapped video, id 101, as the "video" extra.
        assertEquals(101, ((VideoItemData) opened.getSerializableExtra("video")).getId());
    }

    @Test
    public void aShortVideoCategoryListsTheVideosOfThatCategory() throws Exception {
        // The replaced text names category 5 and occurs once, so only the category becomes a
        // short-video one; the videos are unchanged.
        api.serve("v2/youxin/videos-v3", THREE_LAYERS.replace("\"id\":5,\"name\":\"Games\",\"isclips\":0",
                "\"id\":5,\"name\":\"Games\",\"isclips\":1"));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        FirstLayerVideoFragment first = (FirstLayerVideoFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // A short-video category is shown as a ShortVideosFragment listing both served videos.
        ApiStub.await(() -> shortVideos(first) != null && shortVideos(first).getAdapter().getCount() == 2);

        assertEquals(2, shortVideos(first).getAdapter().getCount());
        // The last request asks for the category itself (5), not for a sub-category.
        assertTrue(api.requests().get(api.requests().size() - 1).query.contains("categoryId=5"));
    }

    @Test
    public void aFailedCategoryLoadShowsTheEmptyViewAndTheServersMessage() throws Exception {
        api.serve("v2/youxin/videos-v3", "{\"code\":500,\"Desc\":\"Busy\"}");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Waits for the server's Desc to show as a toast before asserting.
        ApiStub.await(() -> "Busy".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Busy", ShadowToast.getTextOfLatestToast());
        // A failed load leaves the empty view shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    /**
     * Returns the first child ShortVideosFragment whose adapter is set, or null, so awaits keep
     * polling until the list is ready.
     */
    static ShortVideosFragment shortVideos(FirstLayerVideoFragment first) {
        for (Fragment f : first.getChildFragmentManager().getFragments()) {
            if (f instanceof ShortVideosFragment && ((ShortVideosFragment) f).getAdapter() != null) {
                return (ShortVideosFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the first list of the first second-layer fragment that has any, or null while none
     * has been made.
     */
    static ThirdLayerVideoListFragment third(FirstLayerVideoFragment first) {
        for (Fragment f : first.getChildFragmentManager().getFragments()) {
            if (f instanceof SecondLayerVideoFragment && !((SecondLayerVideoFragment) f).fragments.isEmpty()) {
                return ((SecondLayerVideoFragment) f).fragments.get(0);
            }
        }
        return null;
    }
}
