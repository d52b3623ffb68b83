/*
 * Opens the me tab's secondary screens the way the profile tabs do: it calls the
 * ProfileTabLayout.TabActions helpers on a plain host activity and builds the target activity from
 * the Intent they start. The post list is answered by the ApiStub rule, the download test runs a
 * real download through the shared download manager, and the sign-out alert is started by posting
 * a StringValue on the default EventBus. The checks cover the rows shown, request parameters, the
 * web page address and AppContext's logout flag.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.session.events.StringValue;
import com.zallarix.widget.ProfileTabLayout;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;
import testkit.TestKit;

/** The me tab's own entries: my posts, my downloads, the coin rules page and the sign-out alert. */
@RunWith(RobolectricTestRunner.class)
public class MeEntriesJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Returns the adapter behind the post list's ListView, which can still be null just after
     * setup; that is why the wait below checks for null first.
     */
    static ListAdapter adapter(MyPostActivity activity) {
        return TestKit.rows(activity.postList.getListView());
    }

    @Test
    public void myPostsListThePostsTheApiServes() throws Exception {
        Account account = TestKit.signIn(TestKit.ANN);
        // Two posts with an empty orderKey, and the test checks the second one's title.
        api.serve("v2/tieba/userposts", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"orderKey\":\"\","
                + "\"list\":[{\"id\":301,\"title\":\"My guide\"},{\"id\":302,\"title\":\"My question\"}]}}");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // openPosts takes the signed-in account, whose uid must reach the posts query as uid=42.
        ProfileTabLayout.TabActions.openPosts(app, account);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final MyPostActivity activity = Robolectric.buildActivity(MyPostActivity.class, intent).setup().get();
        ApiStub.await(() -> adapter(activity) != null && adapter(activity).getCount() == 2);

        assertEquals(2, adapter(activity).getCount());
        assertEquals("My question", ((Recommend) adapter(activity).getItem(1)).getTitle());
        assertTrue(api.requests().get(0).query.contains("uid=42"));
    }

    @Test
    public void myDownloadsListTheFinishedDownloadsOfThisDevice() throws Exception {
        // A ten-byte body is served as the file, so the download finishes quickly.
        api.serve("files/game", "0123456789");
        // The address is built from the api.base.url system property, the same base the served
        // paths are answered under.
        String url = System.getProperty("api.base.url") + "/files/game";
        DownloadService.getDownloadManager().a("game.apk", null, url, OkGo.get(url), null, 0);
        final DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(url);
        // The list screen is opened only after the task reaches FINISH, because the screen lists
        // finished downloads.
        ApiStub.await(() -> info.getState() == DownloadManager.FINISH);

        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileTabLayout.TabActions.openDownloads(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class, intent).setup().get();

        // Scans every row for a URL match, where the last match wins and -1 means the download is
        // not listed.
        int row = -1;
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (url.equals(activity.adapter.getItem(i).getUrl())) row = i;
        }
        // A label row heads the finished downloads.
        assertTrue(row > 0);
        // The row above the match has a null URL, which makes it the label row.
        assertEquals(null, activity.adapter.getItem(row - 1).getUrl());
        TextView title = (TextView) activity.adapter.getView(row, null, activity.getListView()).findViewById(R.id.downloaded_title);
        assertEquals("game.apk", title.getText().toString());
        // The download manager outlives the test; the task goes, as the app's delete does.
        DownloadManager.getInstance().removeTask(url, true);
    }

    @Test
    public void theCoinRulesPageLoadsTheRulesAddress() {
        CoinRuleActivity activity = Robolectric.buildActivity(CoinRuleActivity.class).setup().get();
        WebView web = activity.mWebView;
        // Only the ending /v1/coin/rule is checked, so the test does not depend on the base
        // address.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/v1/coin/rule"));
    }

    @Test
    public void signingInElsewhereShowsTheAlertUntilItIsConfirmed() {
        TestKit.signIn(TestKit.ANN);
        // Posting the message alone is enough to start the alert, and the started Intent is read
        // from the application rather than from an activity.
        EventBus.getDefault().post(StringValue.of("Signed in on another phone"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();

        assertEquals("Signed in on another phone",
                ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // Before anything is confirmed, the account has already been reset to uid -1 and the
        // logout flag is set.
        assertEquals(-1, AppContext.getInstance().getAccount().getUid());
        assertTrue(AppContext.getInstance().isNeedLogout());

        // Confirming ends the pending sign-out and closes the alert.
        activity.findViewById(R.id.btn_right).performClick();
        assertFalse(AppContext.getInstance().isNeedLogout());
        assertTrue(activity.isFinishing());
    }
}
