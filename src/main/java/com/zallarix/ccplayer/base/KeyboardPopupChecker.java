/*
 * Lets the load-more list view ask the owning activity whether the soft keyboard is currently
 * shown.
 */
package com.zallarix.ccplayer.base;

import com.zallarix.widget.xlistview.LoadMoreListView;

class KeyboardPopupChecker implements LoadMoreListView.SoftKeyboardChecker{
	
	final BaseXListViewActivity activity;

	@Override
	public boolean isSoftKeyboardPopUp() {
		return activity.isSoftKeyboardPopUp();
	}

	KeyboardPopupChecker(BaseXListViewActivity activity) {
		this.activity = activity;
	}

}
