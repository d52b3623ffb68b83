/*
 * Retry handler for an empty list screen: it hides the empty view first, then starts an automatic
 * refresh so the list reloads.
 */
package com.zallarix.ccplayer.base;

import android.view.View;

class EmptyRetryListener implements View.OnClickListener{
	
	final BaseXListViewFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.xListView.setEmptyViewVisibility(View.GONE);
		fragment.getRefreshListView().autoRefresh();
	}

	EmptyRetryListener(BaseXListViewFragment fragment) {
		this.fragment = fragment;
	}

}
