/*
 * Provides the web fragment's empty view, inflating the ViewStub found in its content view on
 * first use. Later calls return the stored view, since a stub inflates once.
 */
package com.zallarix.ccplayer.base;

import android.view.View;
import android.view.ViewStub;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;

class WebFragmentEmptyViewInflater implements EmptyViewFactory.EmptyViewHost{
	
	final BaseWebViewFragment fragment;
	
	WebFragmentEmptyViewInflater(BaseWebViewFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public View reInflateEmptyView() {
		if(fragment.emptyView==null){
			fragment.emptyView=((ViewStub)fragment.contentView.findViewById(R.id.empty_view_vs)).inflate();
		}
		return fragment.emptyView;
	}

}
