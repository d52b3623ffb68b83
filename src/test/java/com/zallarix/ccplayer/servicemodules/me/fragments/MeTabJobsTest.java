/*
 * Checks the me screen's profile header, configured entries and profile tabs in Robolectric,
 * mostly by signing in with given account JSON and building MeActivity through openWith. Entries
 * and tabs come from AppConfigManager: entries are set directly, while profileTabs parses, saves
 * and reloads a config string and must run before the screen is built. One test reaches the tab
 * through HomeActivity and waits for counts refreshed by the getuserinfos answer, while the others
 * read counts straight from the signed-in account.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.HomeJobsTest;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.me.activities.MeActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.MyPostActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import apiserver.ApiStub;
import testkit.TestKit;

/** The me tab: a visitor is invited to sign in; a signed-in user sees their profile; the profile tabs show counts and open my posts; an entry opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {
    @Rule public ApiStub api = new ApiStub();

    /**
     * Sign-in comes before the build so the screen reads this account during setup, and idling the
     * main looper runs posted UI work so the views are settled when the caller checks them.
     */
    static MeActivity openWith(String accountJson) {
        TestKit.signIn(accountJson);
        MeActivity activity = Robolectric.buildActivity(MeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static TextView text(MeActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void visitorIsInvitedToSignIn() {
        // visitor 1 marks a guest, so the sign-in prompt shows and the nickname line is gone.
        MeActivity activity = openWith("{\"uid\":3,\"visitor\":1,\"nickname\":\"guest\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.remark_and_nickname_tv).getVisibility());
    }

    @Test
    public void signedInUserSeesTheirProfile() {
        MeActivity activity = openWith("{\"uid\":42,\"visitor\":0,\"nickname\":\"Ann\",\"wjacct\":\"10042\","
                + "\"province\":\"Hubei\",\"city\":\"Wuhan\"}");
        assertEquals(View.GONE, activity.findViewById(R.id.register_tv).getVisibility());
        assertEquals("10042", text(activity, R.id.user_account).getText().toString());
        // Province and city are joined with no separator, so Hubei and Wuhan give HubeiWuhan.
        assertEquals("HubeiWuhan", text(activity, R.id.cityTv).getText().toString());
    }

    @Test
    public void aWebPageEntryOpensItsPage() {
        // Only the URL the WebView is asked to load is compared, never the page contents.
        String url = "http://127.0.0.1:9/events/page";
        AppDynamicConfig.DiscoveryItem item = new Gson().fromJson(
                "{\"type\":\"webpage\",\"title\":\"Events\",\"url\":\"" + url + "\"}", AppDynamicConfig.DiscoveryItem.class);
        // One group holding one child, so the entry sits at group 0, child 0.
        AppConfigManager.getInstance().setCurrentMeItems(Collections.singletonList(Collections.singletonList(item)));
        MeActivity activity = openWith("{\"uid\":42,\"visitor\":0,\"token\":\"t42\",\"nickname\":\"Ann\"}");
        // The first fragment in the manager is taken to be the MeFragment.
        MeFragment fragment = (MeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(item, fragment.adapter.getChild(0, 0));

        // The listener is called directly with group 0, child 0 and a null view.
        new MeChildClickListener(fragment).onChildClick(fragment.listView, null, 0, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());
    }

    static void profileTabs() {
        // The tabs come from the config the server sent at an earlier start.
        AppConfigManager.getInstance().parseConfigAndSave("{\"meTabItems\":[{\"type\":\"myPostItem\",\"title\":\"Posts\"},"
                + "{\"type\":\"myCollection\",\"title\":\"Saved\"}]}");
        // loadConfig reads back what parseConfigAndSave stored, and the order posts then
        // collections gives the tab indices that count uses.
        AppConfigManager.getInstance().loadConfig();
    }

    /**
     * Tab values sit in the first child row of profile_table_layout, and with the config above tab
     * 0 is posts and tab 1 is collections.
     */
    static String count(View root, int tab) {
        LinearLayout row = (LinearLayout) ((ViewGroup) root.findViewById(R.id.profile_table_layout)).getChildAt(0);
        return ((TextView) row.getChildAt(tab).findViewById(R.id.tab_value_tv)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheUsersRefreshedCounts() throws Exception {
        profileTabs();
        // Counts of 7 posts and 3 collections are what the tab must show once this answer arrives.
        api.serve("v2/user/getuserinfos", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"uid\":42,\"nickname\":\"Ann\","
                + "\"counts\":{\"posts\":7,\"collections\":3}}}");
        TestKit.signIn(TestKit.ANN);
        // Turning off the first-run guide lets the home screen open without it.
        AppSettings.setFirstShowAppGuide(false);
        HomeActivity home = HomeJobsTest.openHome();
        HomeJobsTest.tab(home, MeFragment.class).performClick();
        View root = home.getWindow().getDecorView();
        // The counts come from a request made after the tab is shown, so they are awaited.
        ApiStub.await(() -> "7".equals(count(root, 0)));

        assertEquals("7", count(root, 0));
        assertEquals("3", count(root, 1));
        // The request log is searched as one string, so the call's position among other requests
        // does not matter.
        assertTrue(api.requests().toString().contains("/v2/user/getuserinfos"));
    }

    @Test
    public void theProfileTabsShowTheCountsAndOpenMyPosts() {
        profileTabs();
        // Here the counts come with the account itself, so no request or wait is needed.
        MeActivity activity = openWith("{\"uid\":42,\"visitor\":0,\"token\":\"t42\",\"nickname\":\"Ann\","
                + "\"counts\":{\"posts\":5,\"collections\":2}}");
        LinearLayout row = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.profile_table_layout)).getChildAt(0);
        assertEquals("5", ((TextView) row.getChildAt(0).findViewById(R.id.tab_value_tv)).getText().toString());
        assertEquals("2", ((TextView) row.getChildAt(1).findViewById(R.id.tab_value_tv)).getText().toString());

        row.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPostActivity.class.getName(), next.getComponent().getClassName());
        // The posts tab passes the account's uid 42 as the uid extra.
        assertEquals(42, next.getIntExtra("uid", 0));
    }
}
