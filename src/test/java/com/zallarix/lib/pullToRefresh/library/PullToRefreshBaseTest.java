/*
 * Drives PullToRefreshRecyclerView with synthetic touch gestures. view() builds one in the given
 * mode and records each refresh callback as "down" or "up" in the shared calls list. It also lays
 * the view out at 400x800 so that drag distances act on a sized view. drag() sends a down, two
 * moves and an up at x=200 within 30 ms. The tests check that a long pull refreshes until
 * onRefreshComplete resets it, that a pull from the end reports "up", and that a short pull or
 * DISABLED mode reports nothing.
 */
package com.zallarix.lib.pullToRefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshBaseTest {

    /**
     * JUnit creates a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    private PullToRefreshRecyclerView view(PullToRefreshBase.Mode mode) {
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(RuntimeEnvironment.getApplication());
        view.setMode(mode);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls.add("up");
            }
        });
        // Measured and laid out by hand because the view is never attached to a window; without
        // this it would have zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        return view;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        // The gesture moves in two steps, halfway and then to the end, before the release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    @Test
    public void pullDownFarEnoughRefreshesUntilComplete() {
        PullToRefreshRecyclerView view = view(PullToRefreshBase.Mode.BOTH);
        // A 600 px pull down on an 800 px tall view.
        drag(view, 100, 700);
        assertEquals("[down]", calls.toString());
        assertTrue(view.isRefreshing());

        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        assertEquals(PullToRefreshBase.State.RESET, view.getState());
    }

    @Test
    public void pullUpAtTheEndLoadsMore() {
        // Moving from 700 up to 100 pulls from the end; no adapter is set, so the list is already
        // at its end.
        drag(view(PullToRefreshBase.Mode.PULL_FROM_END), 700, 100);
        assertEquals("[up]", calls.toString());
    }

    @Test
    public void shortPullOrDisabledModeDoesNotRefresh() {
        PullToRefreshRecyclerView view = view(PullToRefreshBase.Mode.BOTH);
        // A 60 px pull is too short to start a refresh.
        drag(view, 100, 160);
        assertFalse(view.isRefreshing());
        drag(view(PullToRefreshBase.Mode.DISABLED), 100, 700);
        // The list stays empty: neither the short pull nor the disabled view fired a callback.
        assertTrue(calls.isEmpty());
    }
}
