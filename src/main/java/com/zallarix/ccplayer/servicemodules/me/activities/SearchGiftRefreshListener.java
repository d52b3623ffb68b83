/*
 * Maps the list's pull gestures onto the search activity: pulling down reruns the search from the
 * top, and pulling up loads the next page. The casts to XListView assume the listener is only
 * registered on an XListView.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

import com.zallarix.widget.xlistview.XListView;

class SearchGiftRefreshListener implements XListView.OnRefreshListener {

    final SearchGiftActivity activity;

    SearchGiftRefreshListener(SearchGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(View refreshView) {
        refreshTop((XListView) refreshView);
    }

    @Override
    public void onPullUpToRefresh(View refreshView) {
        loadMore((XListView) refreshView);
    }

    public void refreshTop(XListView listView) {
        activity.search();
    }

    public void loadMore(XListView listView) {
        activity.loadMore();
    }
}
