/*
 * Pulling up on the personal trends list loads the next page; pulling down does nothing here.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;

import com.zallarix.widget.xlistview.XListView;

class PersonalTrendsPullListener implements XListView.OnRefreshListener {

    final PersonalTrendsFragment fragment;

    PersonalTrendsPullListener(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void onPullDownToRefresh(View view) {
    }

    public void onPullUpToRefresh(View view) {
        this.fragment.loadMore();
    }
}
