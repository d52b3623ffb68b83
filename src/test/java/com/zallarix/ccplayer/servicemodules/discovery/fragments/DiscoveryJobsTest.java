package com.zallarix.ccplayer.servicemodules.discovery.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.session.events.IntPair;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        String config = "{\"tabItems\":[{\"title\":\"Feed\",\"type\":\"feed\"},{\"title\":\"Find\",\"type\":\"discovery\"},"
                + "{\"title\":\"Me\",\"type\":\"me\"}],\"discoveryItems\":[[{\"title\":\"Videos\",\"type\":\"video\"},"
                + "{\"title\":\"Chats\",\"type\":\"session\"}],[{\"title\":\"Gifts\",\"type\":\"gift\"}]]}";
        api.serve("v1/subapp/info", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"appid\":1,\"name\":\"yx\",\"config\":"
                + new Gson().toJson(config) + "}}");
        // The home screen fetches the app's config from the server; the next start shows it.
        HomeActivity first = openHome();
        ApiStub.await(() -> api.requests().toString().contains("/v1/subapp/info"));
        first.finish();
        AppConfigManager.getInstance().loadConfig();
        HomeActivity home = openHome();
        assertEquals(3, home.getFragments2().size());
        assertTrue(home.getFragmentAt(1) instanceof DiscoveryFragment);

        // Three unread messages are counted: the chats item and the tab show them.
        RedPoint.updateRedPoint(0, 3);
        EventBus.getDefault().post(IntPair.of(0, 3));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainTabView)).getChildAt(1)).performClick();
        ApiStub.await(() -> false);
        assertEquals(1, home.getCurrentItemIndex());
        DiscoveryFragment discovery = (DiscoveryFragment) home.getFragmentAt(1);
        StringBuilder rows = new StringBuilder();
        for (int g = 0; g < discovery.adapter.getGroupCount(); g++) {
            for (int c = 0; c < discovery.adapter.getChildrenCount(g); c++) {
                View row = discovery.adapter.getChildView(g, c, false, null, null);
                TextView red = (TextView) row.findViewById(R.id.red_point_iv);
                rows.append(((TextView) row.findViewById(R.id.name_tv)).getText())
                        .append(red.getVisibility() == View.VISIBLE ? "(" + red.getText() + ")" : "").append(';');
            }
        }
        assertEquals("Videos;Chats(3);Gifts;", rows.toString());
        TextView tabBadge = (TextView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainTabView)).getChildAt(1)).getChildAt(1);
        assertEquals("3", tabBadge.getText().toString());
        RedPoint.updateRedPoint(0, 0);
    }

    static HomeActivity openHome() throws Exception {
        return com.zallarix.ccplayer.servicemodules.HomeJobsTest.openHome();
    }
}
