/*
 * Provides the web activity's empty view, inflating it from its ViewStub on first use. Later calls
 * return the stored view, because a stub can be inflated only once.
 */
package com.zallarix.ccplayer.base;

import android.view.View;
import android.view.ViewStub;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;

class WebActivity2EmptyViewInflater implements EmptyViewFactory.EmptyViewHost{
	
	final BaseWebViewActivity2 activity;

	@Override
	public View reInflateEmptyView() {
		if (activity.mEmptyView == null) {
			activity.mEmptyView = ((ViewStub)activity.findViewById(R.id.empty_view_vs)).inflate();
		}
		return activity.mEmptyView;
	}

	WebActivity2EmptyViewInflater(BaseWebViewActivity2 activity) {
		this.activity = activity;
	}

}
