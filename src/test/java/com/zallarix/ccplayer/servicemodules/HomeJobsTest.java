/*
 * Exercises HomeActivity end to end under Robolectric. The app is started through the splash as a
 * signed-in user who is past the guide, and the API answers come from ApiStub. Assertions read the
 * tab bar, the pages returned by getFragments2 and getFragmentAt, and the activities each screen
 * starts. Badge counts are set through RedPoint; they show after an IntPair event is posted and
 * the main looper is idled. The config tests open home twice: the first start fetches the tab
 * config, and the second builds its tabs from the reloaded config.
 */
package com.zallarix.ccplayer.servicemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.RecommendFragmentOnly;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.home.fragments.WebViewFragment;
import com.zallarix.ccplayer.servicemodules.home.fragments.YouXinFragment;
import com.zallarix.ccplayer.servicemodules.home.fragments.YouXinPageFragment;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.me.fragments.MeFragment;
import com.zallarix.ccplayer.servicemodules.session.activities.PersonalWhisperActivity;
import com.zallarix.ccplayer.servicemodules.session.fragments.MessageCenterFragment;
import com.zallarix.ccplayer.servicemodules.session.events.IntPair;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.widget.MainTabBarView;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import apiserver.ApiStub;
import testkit.TestKit;

/** The home screen the splash opens: its tab bar, the feed, intents it is started with, back. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule public ApiStub api = new ApiStub();

    /**
     * Runs before each test so the splash goes on to HomeActivity, which openHome asserts.
     */
    @Before
    public void signedInAfterTheGuide() {
        TestKit.signIn(TestKit.ANN);
        AppSettings.setFirstShowAppGuide(false);
    }

    /**
     * Kinds 4 and 0 are the two kinds these tests set, and both are put back to zero so a badge
     * from one test does not show in the next.
     */
    @After
    public void clearCounts() {
        RedPoint.updateRedPoint(4, 0);
        RedPoint.updateRedPoint(0, 0);
    }

    /** Starts the app from the launcher and opens the home screen the splash starts. */
    public static HomeActivity openHome() throws Exception {
        SplashActivity splash = SplashJobsTest.start();
        // The wait gives the splash time to start its next activity, so the intent can be read
        // straight afterwards.
        SplashJobsTest.wait(1100);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return open(home);
    }

    static HomeActivity open(Intent intent) throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The condition never holds, so await runs to its limit. This gives requests made during
        // setup time to be answered and their callbacks time to run.
        ApiStub.await(() -> false);
        return activity;
    }

    static TextView badge(HomeActivity home, int tab) {
        MainTabBarView bar = (MainTabBarView) home.findViewById(R.id.mainTabView);
        // Child 1 of each tab view is the count TextView. The tab views stand in the bar in the
        // same order as the pages.
        return (TextView) ((ViewGroup) bar.getChildAt(tab)).getChildAt(1);
    }

    /** The tab bar's tab whose page is of this type, found by what it shows rather than where it stands. */
    public static ViewGroup tab(HomeActivity home, Class<? extends Fragment> page) {
        int i = 0;
        // Walks the pages until it finds one of the given type. If no page matches, get fails once
        // i passes the end of the list.
        while (!page.isInstance(home.getFragments2().get(i))) {
            i++;
        }
        return (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainTabView)).getChildAt(i);
    }

    @Test
    public void tabBarSwitchesTabsAndShowsTheCounts() throws Exception {
        HomeActivity home = openHome();
        // Four pages are expected, with the me page at index 3; badge(home, 3) relies on that
        // position.
        assertEquals(4, home.getFragments2().size());
        View meTab = ((ViewGroup) badge(home, 3).getParent());

        // Two new fans are counted (as a push counts them): the me tab shows the number.
        RedPoint.updateRedPoint(4, 2);
        // The posted IntPair stands for a push's notice to the bar. Idling the main looper lets
        // its handler run before the badge is read.
        EventBus.getDefault().post(IntPair.of(0, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge(home, 3).getVisibility());
        assertEquals("2", badge(home, 3).getText().toString());

        meTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, home.getCurrentItemIndex());
        assertTrue(home.getFragmentAt(3) instanceof MeFragment);
        // Switching to the me tab leaves the count at 2, so opening the tab does not clear the
        // badge.
        assertEquals("2", badge(home, 3).getText().toString());
    }

    @Test
    public void theSavedCountsShowAgainWhenTheDownloadFolderCannotBeListed() throws Exception {
        // Two new fans were counted and saved when the app last went to the background.
        RedPoint.updateRedPoint(4, 2);
        // The count is saved and then zeroed in memory, so a 2 on the badge later can only come
        // from the saved copy.
        RedPoint.saveAllRedPoints();
        RedPoint.updateRedPoint(4, 0);
        // A file stands where the download folder would be, so it cannot be listed.
        File downloads = new File(StoragePaths.getDownloadDir());
        // delete succeeds only while the folder is empty. createNewFile then puts a plain file at
        // that path, and the assertion stops the test if either step fails.
        assertTrue(downloads.delete() && downloads.createNewFile());
        try {
            HomeActivity home = openHome();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, badge(home, 3).getVisibility());
            assertEquals("2", badge(home, 3).getText().toString());
        } finally {
            // Removing the file again keeps the download path usable by later tests.
            downloads.delete();
        }
    }

    @Test
    public void theMessagesTabShowsTheUnreadCount() throws Exception {
        HomeActivity home = openHome();
        // Three unread private messages are counted (as a push counts them).
        RedPoint.updateRedPoint(0, 3);
        EventBus.getDefault().post(IntPair.of(0, 3));
        shadowOf(Looper.getMainLooper()).idle();
        // The messages tab is found by its page type, so this check holds wherever that tab stands
        // in the bar.
        TextView badge = (TextView) tab(home, MessageCenterFragment.class).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void feedListsTheServedItems() throws Exception {
        // One module is served so the feed has a page to build; the handpick list gives that page
        // its two rows.
        api.serve("v2/youxin/modules", "{\"code\":200,\"Desc\":\"\",\"msg\":[{\"id\":3,\"name\":\"News\"}]}");
        api.serve("v2/youxin/handpick", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"count\":0,\"list\":["
                + "{\"id\":11,\"type\":1,\"title\":\"Patch notes\",\"time\":1700000000},"
                + "{\"id\":12,\"type\":1,\"title\":\"New hero\",\"time\":1700000000}]}}");
        HomeActivity home = openHome();
        YouXinFragment feed = (YouXinFragment) home.getFragmentAt(0);
        // The page is a child fragment of the feed that appears after the answers arrive. The wait
        // polls page(feed) until it exists and its list holds both rows.
        ApiStub.await(() -> page(feed) != null && page(feed).getListView().getAdapter().getCount() >= 2);
        ListAdapter rows = page(feed).getListView().getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, page(feed).getListView());
            TextView title = (TextView) row.findViewById(R.id.content_tv);
            // Rows without content_tv are skipped, so only item rows add to the joined titles.
            if (title != null) {
                titles.append(title.getText()).append(';');
            }
        }
        assertEquals("Patch notes;New hero;", titles.toString());
    }

    static YouXinPageFragment page(YouXinFragment feed) {
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            // Only a page whose view has been created counts, so its list can be read; null means
            // no page is ready yet.
            if (f instanceof YouXinPageFragment && f.getView() != null) {
                return (YouXinPageFragment) f;
            }
        }
        return null;
    }

    @Test
    public void notificationLinkOpensItsPage() throws Exception {
        // A tapped notification with a link (the app in front): the home screen opens the page.
        Intent tapped = new Intent().putExtra("youxinUrl", "http://127.0.0.1/news/5").putExtra("type", 2);
        HomeActivity.startWithOption(RuntimeEnvironment.getApplication(), tapped, false);
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        HomeActivity home = open(homeIntent);
        // A second full wait lets HomeActivity act on the link extras and start the page.
        ApiStub.await(() -> false);
        Intent page = shadowOf(home).getNextStartedActivity();
        // Other activities started on the way are skipped. The loop stops at WebActivity, at an
        // intent with no component, or when nothing is left.
        while (page != null && page.getComponent() != null
                && !WebActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The youxinUrl extra reaches WebActivity as its url extra.
        assertEquals("http://127.0.0.1/news/5", page.getStringExtra("url"));
    }

    @Test
    public void tappedNotificationsOpenTheTabAndChatTheyName() throws Exception {
        // A tapped push notification (the app in front) naming the me page.
        Intent tapped = new Intent().putExtra("type", "me");
        HomeActivity.startWithIntent(RuntimeEnvironment.getApplication(), tapped, false);
        HomeActivity home = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The type "me" selects index 3, the me tab.
        assertEquals(3, home.getCurrentItemIndex());

        // A tapped chat notification: the messages tab, then the chat with that user.
        Intent chat = new Intent().putExtra("type", "session").putExtra("r_id", 77).putExtra("name", "Bob");
        HomeActivity.startWithIntent(RuntimeEnvironment.getApplication(), chat, false);
        home = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The type "session" selects index 2, the messages tab. The r_id and name extras then
        // reach the chat screen as sessionId and sessionName.
        assertEquals(2, home.getCurrentItemIndex());
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Unlike the link test above, this loop also skips intents that have no component.
        while (opened != null && (opened.getComponent() == null
                || !PersonalWhisperActivity.class.getName().equals(opened.getComponent().getClassName()))) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(77, opened.getIntExtra("sessionId", 0));
        assertEquals("Bob", opened.getStringExtra("sessionName"));
    }

    @Test
    public void backLeavesTheApp() throws Exception {
        HomeActivity home = openHome();
        home.onBackPressed();
        // Back moves the task behind other tasks instead of finishing the activity.
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aServedRecommendTabShowsTheRecommendList() throws Exception {
        String config = "{\"tabItems\":[{\"title\":\"Picks\",\"type\":\"recommend\"},{\"title\":\"Me\",\"type\":\"me\"}]}";
        // The config travels as JSON text inside a string field, so Gson's toJson quotes and
        // escapes it before it is pasted into the envelope.
        api.serve("v1/subapp/info", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appid\":1,\"name\":\"yx\",\"config\":"
                + new Gson().toJson(config) + "}}");
        api.serve("v2/recommend", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\",\"list\":["
                + "{\"id\":81,\"title\":\"Raid tips\",\"type\":1},{\"id\":82,\"title\":\"Raid loot\",\"type\":1}]}}");
        // The home screen fetches the app's config from the server; the next start shows it.
        HomeActivity first = openHome();
        // Waits until the recorded requests include the config fetch, so its answer has arrived
        // before the config is reloaded.
        ApiStub.await(() -> api.requests().toString().contains("/v1/subapp/info"));
        first.finish();
        AppConfigManager.getInstance().loadConfig();
        HomeActivity home = openHome();
        // With the served tabItems, index 0 is the recommend tab.
        RecommendFragmentOnly list = (RecommendFragmentOnly) home.getFragmentAt(0);
        ApiStub.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list.getListView());
        // The first served item fills title_tv in row 0.
        assertEquals("Raid tips", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void aLinkTappedOnAServedWebPageTabOpensThatLink() throws Exception {
        String config = "{\"tabItems\":[{\"title\":\"Events\",\"type\":\"webpage\",\"url\":\"http://127.0.0.1:9/events\"},"
                + "{\"title\":\"Me\",\"type\":\"me\"}]}";
        api.serve("v1/subapp/info", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appid\":1,\"name\":\"yx\",\"config\":"
                + new Gson().toJson(config) + "}}");
        // The home screen fetches the app's config from the server; the next start shows it.
        HomeActivity first = openHome();
        ApiStub.await(() -> api.requests().toString().contains("/v1/subapp/info"));
        first.finish();
        AppConfigManager.getInstance().loadConfig();
        HomeActivity home = openHome();
        // The webpage type gives a WebViewFragment that loads its url as soon as it is shown.
        WebViewFragment tab = (WebViewFragment) home.getFragmentAt(0);
        WebView page = TestKit.find(tab.getView(), WebView.class);
        assertEquals("http://127.0.0.1:9/events", shadowOf(page).getLastLoadedUrl());

        // The user has already followed one link on the page, then taps another.
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:9/events");
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:9/events/1");
        // The client's override loads the new link itself and makes no goBack call, even though
        // the history already holds two entries.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:9/events/2");
        assertEquals("http://127.0.0.1:9/events/2", shadowOf(page).getLastLoadedUrl());
        assertEquals(0, shadowOf(page).getGoBackInvocations());
    }
}
