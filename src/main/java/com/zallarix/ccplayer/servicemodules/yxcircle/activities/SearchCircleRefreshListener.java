/*
 * Handles pull-to-refresh for circle search. Both directions call the presenter's loadData with
 * the activity's current keyword, passing 0 for pull-down and 1 for pull-up.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.view.View;

import com.zallarix.widget.xlistview.XListView;

class SearchCircleRefreshListener implements XListView.OnRefreshListener {

    final SearchYouXinCircleActivity activity;

    SearchCircleRefreshListener(SearchYouXinCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(View view) {
        // The view must be an XListView; both casts assume it.
        loadFirstPage((XListView) view);
    }

    @Override
    public void onPullUpToRefresh(View view) {
        loadNextPage((XListView) view);
    }

    public void loadFirstPage(XListView view) {
        activity.presenter.loadData(activity.keyword, 0);
    }

    public void loadNextPage(XListView view) {
        activity.presenter.loadData(activity.keyword, 1);
    }
}
