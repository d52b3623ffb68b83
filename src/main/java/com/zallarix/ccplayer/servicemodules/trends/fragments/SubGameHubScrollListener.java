/*
 * Passes each scroll state change of the sub game hub list to the fragment's load-more handler
 * along with its refresh list view, and does nothing on per-frame scroll positions.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.widget.AbsListView;

class SubGameHubScrollListener implements AbsListView.OnScrollListener {

    final SubGameHubFragment fragment;

    SubGameHubScrollListener(SubGameHubFragment subGameHubFragment) {
        this.fragment = subGameHubFragment;
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.fragment.onLoadMoreScrollState(this.fragment.getRefreshListView(), scrollState);
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
