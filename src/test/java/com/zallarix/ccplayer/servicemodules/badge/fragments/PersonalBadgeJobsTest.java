/*
 * Opens PersonalBadgeActivity for uid 42 and checks what the v1/medal/list answer fills in: the
 * user name, the badge count line, and a BadgeGridFragment nested inside a top-level page.
 * Selecting a badge with sendBadge opens a dialog. The dialog is filled from badge/detail.html
 * when that path answers, and from the list item when it does not. Paging follows orderKey. An
 * empty key turns pulling up off without sending a request. A non-empty key is sent with the next
 * page request, and if that request fails the refresh must still end.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.badge.activities.PersonalBadgeActivity;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.jiajiu.yxdm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiStub;

/** A user's badge page: the user and their badge count, one grid per category, and one badge shown. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBadgeJobsTest {
    @Rule
    public ApiStub api = new ApiStub();

    /**
     * The grid is a child of a top-level page, so each page's child manager is searched. The first
     * grid found is returned, or null before any grid exists.
     */
    static BadgeGridFragment findGrid(FragmentActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof BadgeGridFragment) {
                    return (BadgeGridFragment) child;
                }
            }
        }
        return null;
    }

    /**
     * medalNum is the count the page shows, the one medal has currentCount 1, and the empty
     * orderKey leaves no further page to load.
     */
    static final String ONE_BADGE = "{\"code\":200,\"Desc\":\"\",\"msg\":{\"user\":{\"uid\":42,\"nickname\":\"Ann\",\"medalNum\":3},"
            + "\"categories\":[{\"id\":1,\"name\":\"Games\"}],"
            + "\"medals\":[{\"id\":7,\"name\":\"First post\",\"desc\":\"Posted once\",\"currentCount\":1}],\"orderKey\":\"\"}}";

    static PersonalBadgeActivity open() {
        // The uid extra is sent as the uid query parameter of the list request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalBadgeActivity.class).putExtra("uid", 42);
        return Robolectric.buildActivity(PersonalBadgeActivity.class, intent).setup().get();
    }

    static BadgeGridFragment loadedGrid(final PersonalBadgeActivity activity) throws InterruptedException {
        ApiStub.await(() -> findGrid(activity) != null);
        final BadgeGridFragment grid = findGrid(activity);
        // Waits first for the grid and then for a non-empty adapter, so callers can read item 0
        // right away.
        ApiStub.await(() -> grid.gridView.getRefreshableView().getAdapter() != null
                && grid.gridView.getRefreshableView().getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void badgePageShowsTheUserTheirCountAndOneBadge() throws Exception {
        api.serve("v1/medal/list", ONE_BADGE);
        final PersonalBadgeActivity activity = open();
        final TextView count = (TextView) activity.findViewById(R.id.winBadgeCountTv);
        ApiStub.await(() -> count.getText().length() > 0);

        // The count line is built from medalNum 3.
        assertEquals("共获得3枚", count.getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.userNameTv)).getText().toString());
        assertTrue(api.requests().get(0).query.contains("uid=42"));

        // The badge detail request fails (nothing served), so the dialog shows the badge from the list.
        final BadgeGridFragment grid = loadedGrid(activity);
        grid.sendBadge((Badge) grid.gridView.getRefreshableView().getAdapter().getItem(0));
        ApiStub.await(() -> grid.dialog != null && grid.dialog.isShowing());
        assertNotNull(grid.dialog);
        assertEquals("First post", ((TextView) grid.dialog.findViewById(R.id.badgeNameTv)).getText().toString());

        // The page came with an empty order key: pulling up asks for nothing more and ends paging.
        int asked = api.requests().size();
        // Calling the listener directly tests the paging decision without a touch gesture. The
        // request count must stay the same.
        new GridRefreshListener(grid).onPullUpToRefresh(grid.gridView);
        assertEquals(PullToRefreshBase.Mode.DISABLED, grid.gridView.getMode());
        assertEquals(asked, api.requests().size());
    }

    @Test
    public void aLoadMoreThatFailsEndsThePull() throws Exception {
        // Replacing the empty key with k7 makes a further page available.
        api.serve("v1/medal/list", ONE_BADGE.replace("\"orderKey\":\"\"", "\"orderKey\":\"k7\""));
        final BadgeGridFragment grid = loadedGrid(open());
        // The next page fails.
        api.serve("v1/medal/list", "{\"code\":500,\"Desc\":\"busy\",\"msg\":null}");
        // The count is taken after the first page, so requests().get(asked) below is the load-more
        // request.
        final int asked = api.requests().size();

        // The user pulls up at the end of the grid and lets go.
        grid.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        grid.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        grid.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 100, 0));
        grid.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 100, 0));
        // The refresh starts on release, before the request has been answered.
        assertTrue(grid.gridView.isRefreshing());
        // Waits for both the new request and the end of the refresh; the refresh ends through the
        // failure path.
        ApiStub.await(() -> api.requests().size() > asked && !grid.gridView.isRefreshing());

        // The order key from the first page is sent with the next request.
        assertTrue(api.requests().get(asked).query.contains("k7"));
        assertFalse(grid.gridView.isRefreshing());
    }

    @Test
    public void aBadgeShowsTheDetailTheApiServes() throws Exception {
        api.serve("v1/medal/list", ONE_BADGE);
        api.serve("badge/detail.html", "{\"code\":200,\"Desc\":\"\",\"msg\":{\"id\":7,\"name\":\"First post\","
                + "\"desc\":\"Posted once\",\"currentCount\":4}}");
        final BadgeGridFragment grid = loadedGrid(open());
        grid.sendBadge((Badge) grid.gridView.getRefreshableView().getAdapter().getItem(0));
        ApiStub.await(() -> grid.dialog != null && grid.dialog.isShowing());

        // The count comes from the detail's currentCount of 4, not the list's 1, which shows that
        // the detail answer replaced the list item in the dialog.
        assertEquals("已获得4枚", ((TextView) grid.dialog.findViewById(R.id.badgeCountTv)).getText().toString());
        // The detail request is made with the badge id 7.
        assertTrue(api.requests().stream().anyMatch(r -> r.path.equals("/badge/detail.html") && r.query.contains("id=7")));
    }
}
