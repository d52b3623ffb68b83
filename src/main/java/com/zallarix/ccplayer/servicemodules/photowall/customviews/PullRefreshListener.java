/*
 * Maps the list's pull gestures onto the detail view: pulling down calls loadComments and pulling
 * up calls loadMoreComments.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.view.View;

import com.zallarix.widget.xlistview.XListView;

class PullRefreshListener implements XListView.OnPullRefreshListener {
	private final PhotoDetailView detailView;

	PullRefreshListener(PhotoDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onPullDownToRefresh(View refreshView) {
		detailView.loadComments();
	}

	@Override
	public void onPullUpToRefresh(View refreshView) {
		detailView.loadMoreComments();
	}
}
