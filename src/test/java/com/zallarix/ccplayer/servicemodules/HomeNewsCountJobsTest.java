package com.zallarix.ccplayer.servicemodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiStub;
import testkit.TestKit;

/** The trends news count reaches the home screen: the tab that holds the trends entry shows a red point. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsCountJobsTest {
    @Rule public ApiStub api = new ApiStub();

    @After
    public void clearCount() {
        // The count is kept outside the activity and is reset so other tests start from zero.
        RedPoint.updateRedPoint(5, 0);
    }

    @Test
    public void theNewsCountShowsOnTheTabThatHoldsTheTrends() throws Exception {
        TestKit.signIn(TestKit.ANN);
        AppSettings.setFirstShowAppGuide(false);
        // An app without a me tab: its discovery tab holds the trends and the me entries.
        String config = "{\"tabItems\":[{\"title\":\"Feed\",\"type\":\"feed\"},{\"title\":\"Find\",\"type\":\"discovery\"}],"
                + "\"discoveryItems\":[[{\"title\":\"Trends\",\"type\":\"timeline\"},{\"title\":\"Me\",\"type\":\"me\"}]]}";
        api.serve("v1/subapp/info", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appid\":1,\"name\":\"yx\",\"config\":"
                + new Gson().toJson(config) + "}}");
        // The first open fetches the served config, and the second open shows its two tabs.
        HomeActivity first = HomeJobsTest.openHome();
        ApiStub.await(() -> api.requests().toString().contains("/v1/subapp/info"));
        first.finish();
        AppConfigManager.getInstance().loadConfig();
        HomeActivity home = HomeJobsTest.openHome();
        // Tab 1 is the discovery tab, second in the served config, and it starts without a point.
        assertEquals(View.GONE, HomeJobsTest.badge(home, 1).getVisibility());

        // The news list counts three unread news: the discovery tab shows a red point.
        NewsCountEvent news = new NewsCountEvent();
        news.count = 3;
        // The event alone drives the point. Idling the looper delivers it on the main thread.
        EventBus.getDefault().post(news);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, HomeJobsTest.badge(home, 1).getVisibility());

        // All read: the point goes.
        news.count = 0;
        EventBus.getDefault().post(news);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, HomeJobsTest.badge(home, 1).getVisibility());
    }
}
