/*
 * Opens a post's detail screen, which shows a local HTML template in a WebView and fetches the
 * post once the template reports it has finished loading. open starts the screen from a bare
 * activity with post 9 and calls webOnPageFinished itself; the first test reaches the screen from
 * a community's post list instead. Both paths wait until getHostData has id 9. signIn serves POST
 * and the short-URL answer, and single tests serve further paths or re-serve POST with one field
 * changed. The controller is kept in screen so close can destroy the screen after each test, and
 * sent returns the last recorded request to a path.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.community.fragments.PostListFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.RecommendFragment;
import com.zallarix.ccplayer.servicemodules.recommend.activities.RecommendTagActivity;
import com.zallarix.ccplayer.servicemodules.shares.ThirdPartyShareActivity;
import com.zallarix.util.cache.AppCache;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiStub;
import apiserver.ApiStubServer;

/** A post opens with its floors; its menu and its bottom bar act on it. */
@RunWith(RobolectricTestRunner.class)
public class WebSubjectArticleJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /** The answer's msg is the page's answer: the post and its floors, and the same list for the page. */
    private static final String POST = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"code\":200,\"msg\":{\"orderKey\":\"k1\",\"list\":["
            + "{\"id\":9,\"title\":\"Boss guide\",\"content\":\"hi\",\"userInfo\":{\"uid\":42},"
            + "\"ext\":{\"gId\":5,\"gName\":\"Sky Port\",\"isAdmin\":1,\"lock\":0,\"top\":0,\"favorCount\":3,\"commentNum\":2}},"
            + "{\"id\":21,\"content\":\"first floor\",\"userInfo\":{\"uid\":7},\"ext\":{\"floor\":2}}]},"
            + "\"list\":[{\"id\":9},{\"id\":21}]}}";

    /**
     * Set by open or by the first test; close relies on every test having set it.
     */
    private ActivityController<WebSubjectArticleActivity> screen;

    @After
    public void close() {
        // The post page listens on the event bus until it is destroyed.
        screen.destroy();
    }

    @Before
    public void signIn() throws Exception {
        AppContext.getInstance().setAccount(new Gson().fromJson(
                "{\"uid\":42,\"visitor\":0,\"token\":\"t\",\"nickname\":\"Ann\"}", Account.class));
        AppCache.init();
        // Served for every test; a test that needs a different post serves this path again before
        // opening the screen, as theMenuTakesTheRedTopOffAPost does.
        api.serve("v1/recommend/postReplyDetail", POST);
        api.serve("v1/common/shorturl", "{\"code\":200,\"Desc\":\"\",\"msg\":\"http://s/1\"}");
    }

    private WebSubjectArticleActivity open() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Post id 9 is passed in, and the intent this starts is read back from the caller's
        // shadow.
        WebSubjectArticleActivity.startToMe(list, 9, 0, 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        screen = Robolectric.buildActivity(WebSubjectArticleActivity.class, started).setup();
        final WebSubjectArticleActivity activity = screen.get();
        // The page template has loaded: the screen fetches the post.
        activity.webOnPageFinished(activity.mWebView, "file:///android_asset/html5/postdetail.html");
        // id 9 on the host data shows the postReplyDetail answer has been applied.
        ApiStub.await(() -> activity.getHostData().getId() == 9);
        return activity;
    }

    /**
     * The last matching request is kept, so a path asked more than once yields its latest request.
     */
    private ApiStubServer.Recorded sent(String path) {
        ApiStubServer.Recorded found = null;
        for (ApiStubServer.Recorded r : api.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void aPostOpensFromACommunitysListWithItsFloors() throws Exception {
        // The page answer's post id 91 becomes 9, so the clicked row opens the post that POST
        // describes.
        CommunityActivity community = CommunityPageJobsTest.openFromGamesTab(api, CommunityPageJobsTest.PAGE.replace("\"id\":91,", "\"id\":9,"));
        final PostListFragment[] list = new PostListFragment[1];
        ApiStub.await(() -> (list[0] = CommunityPageJobsTest.find(community.getSupportFragmentManager().getFragments())) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0);
        // A fresh row view is built and clicked, which runs the row's own click handling.
        list[0].getAdapter().getView(0, null, list[0].getListView()).performClick();
        Intent started = shadowOf(community).getNextStartedActivity();
        assertEquals(9, started.getIntExtra("tid", 0));

        screen = Robolectric.buildActivity(WebSubjectArticleActivity.class, started).setup();
        final WebSubjectArticleActivity activity = screen.get();
        String page = shadowOf(activity.mWebView).getLastLoadedUrl();
        assertEquals("file:///android_asset/html5/postdetail.html", page);
        // Opening the asset throws if the template named in the loaded URL is not packaged.
        RuntimeEnvironment.getApplication().getAssets().open("html5/postdetail.html").close();
        // The page has loaded: the screen asks for the post and its floors and hands them to the page.
        shadowOf(activity.mWebView).getWebViewClient().onPageFinished(activity.mWebView, page);
        ApiStub.await(() -> activity.getHostData().getId() == 9);
        assertEquals("Boss guide", activity.getHostData().getTitle());
        assertEquals("first floor", activity.getFloorData(21).getContent());
        assertTrue(sent("/v1/recommend/postReplyDetail").query.contains("tid=9"));
        // The last URL is a javascript: call to L.setSortMode, so the screen has called into the
        // page after the answer arrived.
        assertTrue(shadowOf(activity.mWebView).getLastLoadedUrl().startsWith("javascript:L.setSortMode("));
    }

    @Test
    public void theMenuLocksThePost() throws Exception {
        api.serve("v2/tiebas/lock", "{\"code\":200,\"Desc\":\"\",\"msg\":\"locked\"}");
        final WebSubjectArticleActivity activity = open();
        // The title bar's right icon opens the menu dialog.
        activity.findViewById(R.id.id_titleBar_right_iv1).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        // Menu entries are found by view tag under the dialog's root view; each tag names an
        // action.
        menu.findViewById(android.R.id.content).getRootView().findViewWithTag("LOCK_AND_UNLOCK_TIE_ZI").performClick();
        // Lock turns from 0 to 1 only after the lock answer has been handled.
        ApiStub.await(() -> activity.getHostData().getExtInfo().getLock() == 1);
        assertEquals(1, activity.getHostData().getExtInfo().getLock());
        assertTrue(sent("/v2/tiebas/lock").body.contains("tid=9"));
    }

    @Test
    public void theMenuTakesTheRedTopOffAPost() throws Exception {
        // This post starts with top 2; taking the red top off must send top=1 and leave the post's
        // top at 1.
        api.serve("v1/recommend/postReplyDetail", POST.replace("\"top\":0", "\"top\":2"));
        api.serve("v1/tieba/dealtoppost", "{\"code\":200,\"Desc\":\"\",\"msg\":\"done\"}");
        final WebSubjectArticleActivity activity = open();
        activity.findViewById(R.id.id_titleBar_right_iv1).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).getRootView().findViewWithTag("SET_AND_CANCEL_SET_RED").performClick();
        // Both conditions are waited for, because the request can be recorded before the answer
        // updates the post.
        ApiStub.await(() -> sent("/v1/tieba/dealtoppost") != null && activity.getHostData().getExtInfo().getTop() != 2);
        assertTrue(sent("/v1/tieba/dealtoppost").body.contains("top=1"));
        assertEquals(1, activity.getHostData().getExtInfo().getTop());
    }

    @Test
    public void praiseCollectAndShareActOnThePost() throws Exception {
        api.serve("v1/common/favorusers", "{\"code\":200,\"Desc\":\"\",\"msg\":\"\"}");
        // The msg "55" in this answer becomes the post's collectId.
        api.serve("v1/common/collection", "{\"code\":200,\"Desc\":\"\",\"msg\":\"55\"}");
        final WebSubjectArticleActivity activity = open();

        activity.findViewById(R.id.candy_ll).performClick();
        // The praise goes out with tid in the query, and isMyCandy turns true after its answer.
        ApiStub.await(() -> activity.getHostData().isMyCandy());
        assertTrue(activity.getHostData().isMyCandy());
        assertTrue(sent("/v1/common/favorusers").query.contains("tid=9"));

        activity.findViewById(R.id.collect_ll).performClick();
        ApiStub.await(() -> activity.getHostData().getExtInfo().isCollect());
        assertEquals(55, activity.getHostData().getExtInfo().getCollectId());
        assertTrue(sent("/v1/common/collection").body.contains("tid=9"));

        activity.findViewById(R.id.id_titleBar_right_iv1).performClick();
        // The "WXF" entry starts ThirdPartyShareActivity.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).getRootView().findViewWithTag("WXF").performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdPartyShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void aTagListsItsPostsAndARowOpensItsPost() throws Exception {
        api.serve("v2/recommend", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\",\"list\":["
                + "{\"id\":81,\"title\":\"Raid tips\",\"type\":1},{\"id\":82,\"title\":\"Raid loot\",\"type\":1}]}}");
        final WebSubjectArticleActivity activity = open();
        // The page's tag is tapped: the page sends the "tag" event through its bridge.
        Object bridge = shadowOf(activity.mWebView).getJavascriptInterface("jsInterface");
        // getEventParam is called through reflection with the event name and its JSON. tagFlag 12
        // is the id the tag list later asks for, as id=12 in the query.
        bridge.getClass().getMethod("getEventParam", String.class, String.class)
                .invoke(bridge, "tag", "{\"data\":{\"tagFlag\":12,\"tagName\":\"Raids\"}}");
        // Running the main looper 100 ms forward lets work that the bridge call posted to the main
        // thread run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendTagActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<RecommendTagActivity> tag = Robolectric.buildActivity(RecommendTagActivity.class, started).setup();
        try {
            // The tag screen adds its list under the fragment tag "fragment".
            final RecommendFragment list = (RecommendFragment) tag.get().getSupportFragmentManager().findFragmentByTag("fragment");
            ApiStub.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            assertTrue(sent("/v2/recommend").query.contains("id=12"));
            View row = list.getAdapter().getView(0, null, list.getListView());
            assertEquals("Raid tips", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
            // Clicking the first row, Raid tips, starts the post screen for id 81.
            row.performClick();
            Intent post = shadowOf(tag.get()).getNextStartedActivity();
            assertEquals(WebSubjectArticleActivity.class.getName(), post.getComponent().getClassName());
            assertEquals(81, post.getIntExtra("tid", 0));
        } finally {
            // Destroyed in finally, like screen in close, so the tag screen is gone even when an
            // assertion fails.
            tag.destroy();
        }
    }
}
