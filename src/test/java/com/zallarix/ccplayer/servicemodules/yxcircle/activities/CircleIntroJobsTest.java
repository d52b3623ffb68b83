/*
 * Covers the intro screen for a circle the user has not joined, reached from the circles list, and
 * the info screen, opened by circle id or from the circle home. Each test signs in as user 7,
 * serves circle JSON on the paths the screens request, and polls until a text view shows a served
 * value before asserting. The BETA object is reused as gameInfo in both the intro's detail
 * response and the communities response, so every screen checks the same name and intro.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.util.AppInfoUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStub;
import testkit.TestKit;

/** A circle's intro (opened from the circles list for a circle not joined) and its info page, with what the API serves. */
@RunWith(RobolectricTestRunner.class)
public class CircleIntroJobsTest {
    /**
     * Circle 4, Beta, not joined and with price 0, which the free-join test below depends on.
     */
    private static final String BETA = "{\"gid\":4,\"gName\":\"Beta\",\"gIntro\":\"second\",\"isJoin\":0,\"price\":0,\"showPostNum\":3}";

    @Rule
    public ApiStub api = new ApiStub();

    /**
     * Runs before each test so every request here is made as user 7 with a token.
     */
    @Before
    public void signIn() {
        TestKit.signIn("{\"uid\":7,\"token\":\"t\"}");
    }

    /**
     * Reads a TextView's text as a String so it can be compared in await loops and assertions.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theIntroShowsTheServedCircleAndAFreeJoinIsSent() throws Exception {
        // Beta is the second row and not joined, so clicking header count + 1 is expected to open
        // the intro instead of the circle home.
        api.serve("v1/yx-circle/members", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"rows\":["
                + "{\"id\":3,\"name\":\"Alpha\",\"intro\":\"first\",\"isJoin\":1},{\"id\":4,\"name\":\"Beta\",\"intro\":\"second\",\"isJoin\":0}]}}");
        api.serve("v1/recommend/postReplyDetail", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"gameInfo\":" + BETA + ",\"allList\":[]}}");
        api.serve("v1/yx-circle/joincircle", "{\"code\":200,\"Desc\":\"\",\"msg\":{}}");
        Activity circles = Robolectric.buildActivity(YouXinCircleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouXinCircleListActivity.class)).setup().get();
        ListView list = ((com.zallarix.widget.xlistview.XListView) circles.findViewById(R.id.refreshListView)).getListView();
        // The adapter count includes header and footer views, so subtracting both leaves the two
        // served circles.
        ApiStub.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent intent = shadowOf(circles).getNextStartedActivity();
        assertEquals(YXCircleIntroActivity.class.getName(), intent.getComponent().getClassName());

        YXCircleIntroActivity intro = Robolectric.buildActivity(YXCircleIntroActivity.class, intent).setup().get();
        // The intro fills its views once the detail response arrives, so the test waits for Beta's
        // intro text "second".
        ApiStub.await(() -> "second".equals(text(intro, R.id.circle_intro_tv)));
        assertEquals("second", text(intro, R.id.circle_intro_tv));
        assertEquals("Beta", text(intro, R.id.circle_name_tv));

        // For this price-0 circle the join tap sends a joincircle request directly; the checks
        // below expect the success toast, gid=4 in the body and then the circle home.
        intro.findViewById(R.id.pay_join_circle_ly).performClick();
        // The toast appears after the join response, so the success text is polled for before the
        // request is inspected.
        ApiStub.await(() -> AppInfoUtil.getString2(R.string.join_circle_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/v1/yx-circle/joincircle") && r.body.contains("gid=4")));
        // After a successful join the intro is expected to start the circle home.
        assertEquals(YXCircleActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInfoPageOfACircleNotHandedOverLoadsIt() throws Exception {
        // Only gId 4 is handed over, with no circle object, so the page must request communities
        // with gid=4 to show the name.
        api.serve("v1/communities", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"gameInfo\":" + BETA + "}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YXCircleInfoActivity.class);
        intent.putExtra("gId", 4);
        YXCircleInfoActivity info = Robolectric.buildActivity(YXCircleInfoActivity.class, intent).setup().get();
        ApiStub.await(() -> "Beta".equals(text(info, R.id.circle_name_tv)));

        assertEquals("Beta", text(info, R.id.circle_name_tv));
        assertTrue(api.requests().stream().anyMatch(r -> r.path.endsWith("/v1/communities") && r.query.contains("gid=4")));
    }

    @Test
    public void theInfoPageOpensFromTheCircleHomeAndShowsItsQrCode() throws Exception {
        api.serve("v1/communities", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"gameInfo\":" + BETA + "}}");
        // A bare Activity serves as the caller for YXCircleActivity.start, so the intent it starts
        // can be taken from its shadow.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        YXCircleActivity.start(app, 4);
        // The home loads communities for circle 4 and shows Beta's name before the more icon is
        // used.
        Activity home = Robolectric.buildActivity(YXCircleActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ApiStub.await(() -> "Beta".equals(text(home, R.id.circle_name_tv)));

        // the circle's own more icon, not a tab's hidden title bar of the same id
        TestKit.find(home.getWindow().getDecorView(), android.view.View.class,
                v -> v.getId() == R.id.id_titleBar_right_iv2 && v.isShown()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        YXCircleInfoActivity info = Robolectric.buildActivity(YXCircleInfoActivity.class, intent).setup().get();
        // Tapping the QR row has the info page draw the circle's code into iv_qr_code.
        info.findViewById(R.id.rl_make_qr_code).performClick();
        ImageView qr = (ImageView) info.findViewById(R.id.iv_qr_code);
        // The drawable is set after the tap returns, so the test polls for it before checking its
        // type.
        ApiStub.await(() -> qr.getDrawable() != null);

        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        // The bitmap's width equals the laid-out width of the ImageView, so the code is generated
        // at the view's size.
        assertEquals(qr.getWidth(), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }
}
