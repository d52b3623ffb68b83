/*
 * Puts an XListView with a given number of text rows in a started activity, in BOTH mode with
 * auto-load on. It counts pull-up callbacks as the list is scrolled to its last row and laid out
 * at 480 by 800. A 40-row list asks for more once while that request is pending and no more once
 * load-more is turned off. A 5-row list never asks.
 */
package com.zallarix.widget.xlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * JUnit creates a new instance for each test method, so this counter starts at 0 in every
     * test.
     */
    private int pullUps;

    private XListView listWithRows(int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView xListView = new XListView(activity);
        activity.setContentView(xListView);
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < rows; i++) {
            data.add("row " + i);
        }
        xListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data));
        xListView.setMode(PullToRefreshBase.Mode.BOTH);
        xListView.setAutoLoadEnable(true);
        xListView.setOnRefreshListener(new XListView.OnRefreshListener<XListView>() {
            @Override
            public void onPullUpToRefresh(XListView refreshView) {
                pullUps++;
            }
        });
        return xListView;
    }

    private void scrollToEnd(XListView xListView) {
        LoadMoreListView listView = xListView.getListView();
        // The last row (the footer after it can't be selected).
        listView.setSelection(listView.getCount() - 1 - listView.getFooterViewsCount());
        // Measure and layout run after the selection, so the list actually places the end rows and
        // its reach-the-end check runs.
        xListView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        xListView.layout(0, 0, 480, 800);
    }

    @Test
    public void asksForMoreAtTheEndAndStopsAtTheLastPage() {
        XListView xListView = listWithRows(40);
        scrollToEnd(xListView);
        // The second scroll to the end comes while the first request is still pending, and it must
        // not add a request.
        scrollToEnd(xListView);
        assertEquals("one request while the page loads", 1, pullUps);

        // The page came back as the last one: load-more is turned off.
        xListView.getListView().stopLoadMore();
        // stopLoadMore ends the pending load, and disabling pull load then keeps the next scroll
        // to the end from asking.
        xListView.getListView().setPullLoadEnable(false);
        scrollToEnd(xListView);
        assertEquals(1, pullUps);
    }

    @Test
    public void aShortFirstPageIsTheLastPage() {
        // Five rows make the short list; scrolling it to the end must not trigger any request.
        XListView xListView = listWithRows(5);
        scrollToEnd(xListView);
        assertEquals(0, pullUps);
    }
}
