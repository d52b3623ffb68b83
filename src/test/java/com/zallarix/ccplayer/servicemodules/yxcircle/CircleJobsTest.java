/*
 * Drives the circles list, the circle search and the my-circles picker under Robolectric against
 * responses served by ApiStub, checking what each screen lists and what a tapped row leads to.
 * Every test serves the same two-circle payload on the members path and builds the screen. It then
 * polls with ApiStub.await until the inner list holds two data rows and clicks a row. Click
 * positions include the list's header views, while rows(list) positions count data rows only: row
 * 1 of rows(list) is clicked at getHeaderViewsCount() + 1.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testkit.TestKit.rows;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.yxcircle.activities.MyYXCircleListActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.SearchYouXinCircleActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YouXinCircleListActivity;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import apiserver.ApiStub;

/** The circles list, the circle search and my circles, fed by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * Alpha (id 3, isJoin 1) comes before Beta (id 4, isJoin 0); the tests depend on this order
     * and on Alpha's id.
     */
    private static final String CIRCLES = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"rows\":["
            + "{\"id\":3,\"name\":\"Alpha\",\"intro\":\"first\",\"isJoin\":1},"
            + "{\"id\":4,\"name\":\"Beta\",\"intro\":\"second\",\"isJoin\":0}]}}";

    /**
     * The rule serves canned JSON by path and records each request, so every test registers its
     * paths before building the screen that loads them.
     */
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * The refresh widget wraps a plain ListView, and adapters and item clicks are read from that
     * inner list, whose header rows come before the data.
     */
    private static ListView listOf(Activity activity) {
        return ((com.zallarix.widget.xlistview.XListView) activity.findViewById(R.id.refreshListView)).getListView();
    }

    /**
     * The first data row is Alpha, which has isJoin 1, so the click is expected to start the
     * circle home and not the intro.
     */
    @Test
    public void circlesListShowsTheServedCirclesAndAJoinedOneOpensItsHome() throws Exception {
        api.serve("v1/yx-circle/members", CIRCLES);
        Activity activity = Robolectric.buildActivity(YouXinCircleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouXinCircleListActivity.class)).setup().get();
        ListView list = listOf(activity);
        // rows(list) is null-checked before getCount is called on it, and the loop ends only once
        // both served circles are listed.
        ApiStub.await(() -> rows(list) != null && rows(list).getCount() == 2);

        assertEquals(2, rows(list).getCount());
        TextView name = (TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("Alpha", name.getText().toString());

        // A position equal to the header count is the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // getNextStartedActivity hands over the earliest started intent not yet taken, here the
        // one this click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YXCircleActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The search screen is reached from the list's title bar, and its started intent is reused to
     * build it so any extras carry over.
     */
    @Test
    public void searchFromTheListFindsTheCirclesAndATappedOneOpens() throws Exception {
        api.serve("v1/yx-circle/members", CIRCLES);
        Activity circles = Robolectric.buildActivity(YouXinCircleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouXinCircleListActivity.class)).setup().get();
        // a tap on the search icon lands on the clickable frame that holds it
        circles.findViewById(R.id.titleBar).findViewById(R.id.id_titleBar_right_iv1).performClick();
        Intent intent = shadowOf(circles).getNextStartedActivity();
        assertEquals(SearchYouXinCircleActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(SearchYouXinCircleActivity.class, intent).setup().get();
        EditText key = (EditText) activity.findViewById(R.id.search_et);
        // The search is fired by the IME search action, not by typing, so setText alone sends
        // nothing.
        key.setText("Al");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = listOf(activity);
        // The served payload ignores the keyword and returns both circles, so the keyword is
        // checked in the recorded request instead.
        ApiStub.await(() -> rows(list) != null && rows(list).getCount() == 2);

        assertEquals(2, rows(list).getCount());
        assertTrue(api.requests().stream().anyMatch(
                r -> r.path.endsWith("/v1/yx-circle/members") && r.query != null && r.query.contains("keyword=Al")));

        // the first result, below the list's header rows, opens its own circle
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(YXCircleActivity.class.getName(), opened.getComponent().getClassName());
        // 3 is Alpha's id from CIRCLES, which ties the gId extra to the tapped row; 0 would mean
        // the extra is missing.
        assertEquals(3, opened.getIntExtra("gId", 0));
    }

    /**
     * Unlike the other two screens, the picker hands its choice back to the caller and opens
     * nothing.
     */
    @Test
    public void myCirclesListTheServedCirclesAndAPickedOneIsHandedBack() throws Exception {
        api.serve("v1/yx-circle/members", CIRCLES);
        Activity activity = Robolectric.buildActivity(MyYXCircleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyYXCircleListActivity.class)).setup().get();
        ListView list = listOf(activity);
        ApiStub.await(() -> rows(list) != null && rows(list).getCount() == 2);

        // rows(list) position 1 is Beta, and the click below reaches the same row by adding the
        // header count.
        TextView name = (TextView) rows(list).getView(1, null, list).findViewById(R.id.circle_name_tv);
        assertEquals("Beta", name.getText().toString());
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // RESULT_OK together with isFinishing shows the picked circle is returned to the caller
        // rather than opened.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
