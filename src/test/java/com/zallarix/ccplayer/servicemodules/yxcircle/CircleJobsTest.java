package com.zallarix.ccplayer.servicemodules.yxcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.yxcircle.activities.MyYXCircleListActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.SearchYouXinCircleActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YXCircleActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.YouXinCircleListActivity;
import com.jiajiu.yxdm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import apiserver.ApiStubServer;

/** The circles list, the circle search and my circles, fed by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    private static final String CIRCLES = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"rows\":["
            + "{\"id\":3,\"name\":\"Alpha\",\"intro\":\"first\",\"isJoin\":1},"
            + "{\"id\":4,\"name\":\"Beta\",\"intro\":\"second\",\"isJoin\":0}]}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiStubServer(0, folder.getRoot()).start();
        System.setProperty("api.base.url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    private void serve(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static ListView listOf(Activity activity) {
        return ((com.zallarix.widget.xlistview.XListView) activity.findViewById(R.id.refreshListView)).getListView();
    }

    @Test
    public void circlesListShowsTheServedCirclesAndAJoinedOneOpensItsHome() throws Exception {
        serve("v1/yx-circle/members", CIRCLES);
        Activity activity = Robolectric.buildActivity(YouXinCircleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouXinCircleListActivity.class)).setup().get();
        ListView list = listOf(activity);
        await(() -> rows(list) != null && rows(list).getCount() == 2);

        assertEquals(2, rows(list).getCount());
        TextView name = (TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("Alpha", name.getText().toString());

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YXCircleActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void searchFromTheListSendsTheKeyAndListsTheFoundCircles() throws Exception {
        serve("v1/yx-circle/members", CIRCLES);
        Activity circles = Robolectric.buildActivity(YouXinCircleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouXinCircleListActivity.class)).setup().get();
        // a tap on the search icon lands on the clickable frame that holds it
        circles.findViewById(R.id.titleBar).findViewById(R.id.id_titleBar_right_iv1).performClick();
        Intent intent = shadowOf(circles).getNextStartedActivity();
        assertEquals(SearchYouXinCircleActivity.class.getName(), intent.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(SearchYouXinCircleActivity.class, intent).setup().get();
        EditText key = (EditText) activity.findViewById(R.id.search_et);
        key.setText("Al");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = listOf(activity);
        await(() -> rows(list) != null && rows(list).getCount() == 2);

        assertEquals(2, rows(list).getCount());
        assertTrue(server.requests().stream().anyMatch(
                r -> r.path.endsWith("/v1/yx-circle/members") && r.query != null && r.query.contains("keyword=Al")));
    }

    @Test
    public void myCirclesListTheServedCirclesAndAPickedOneIsHandedBack() throws Exception {
        serve("v1/yx-circle/members", CIRCLES);
        Activity activity = Robolectric.buildActivity(MyYXCircleListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyYXCircleListActivity.class)).setup().get();
        ListView list = listOf(activity);
        await(() -> rows(list) != null && rows(list).getCount() == 2);

        TextView name = (TextView) rows(list).getView(1, null, list).findViewById(R.id.circle_name_tv);
        assertEquals("Beta", name.getText().toString());
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
