/*
 * Walks from the circles list to the intro of Beta, which is served with gPrice 6, and checks that
 * the join label shows the fee. Tapping join is then expected to show a toast asking for the
 * WeChat client and to leave the label unchanged. No joincircle or addTradeInfo request may be
 * recorded. The single test signs in by itself and turns on touch mode before any screen is built.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.widget.xlistview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import testkit.TestKit;

/** Joining a paid circle goes to WeChat pay; the WeChat stand-in is never installed, so it ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CirclePayJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    @Test
    public void payingForACircleEndsUnpaid() throws Exception {
        // As on a phone: the screen is used by touch, so no view takes focus (and scrolls) on its own.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        TestKit.signIn("{\"uid\":7,\"token\":\"t\"}");
        // gPrice 6 is the fee the join label is expected to show.
        String beta = "{\"gid\":4,\"gName\":\"Beta\",\"gIntro\":\"paid\",\"isJoin\":0,\"gPrice\":6}";
        api.serve("v1/recommend/postReplyDetail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"gameInfo\":" + beta + ",\"allList\":[]}}");
        api.serve("v1/yx-circle/members", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"rows\":["
                + "{\"id\":4,\"name\":\"Beta\",\"intro\":\"paid\",\"isJoin\":0}]}}");
        Activity circles = Robolectric.buildActivity(YouXinCircleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouXinCircleListActivity.class)).setup().get();
        ListView list = ((XListView) circles.findViewById(R.id.refreshListView)).getListView();
        // Only one circle is served, so the wait ends when one data row remains after removing
        // headers and footers.
        ApiStub.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        YXCircleIntroActivity intro = Robolectric.buildActivity(YXCircleIntroActivity.class,
                shadowOf(circles).getNextStartedActivity()).setup().get();
        TextView join = (TextView) intro.findViewById(R.id.pay_join_circle_tv);
        // The label is set from the detail response, so the test polls until it reads the 6-yuan
        // join text.
        ApiStub.await(() -> "6元加入圈子".equals(join.getText().toString()));
        assertEquals("6元加入圈子", join.getText().toString());

        intro.findViewById(R.id.pay_join_circle_ly).performClick();
        // Any toast ends the wait; the assertion below then checks that it asks for the WeChat
        // client.
        ApiStub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先安装或升级微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals("6元加入圈子", join.getText().toString());
        // Neither a join nor a trade request was sent, so the failed payment leaves the circle
        // unjoined and records no trade.
        assertFalse(api.requests().stream().anyMatch(r -> r.path.contains("joincircle") || r.path.contains("addTradeInfo")));
    }
}
