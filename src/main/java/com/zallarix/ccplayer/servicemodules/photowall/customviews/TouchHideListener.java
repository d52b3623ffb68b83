/*
 * On any touch of the inner comment list, hides the keyboard and resets the send view's panel,
 * returning false so the list still scrolls.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener{
	final PhotoDetailView view;
	TouchHideListener(PhotoDetailView view){
		this.view = view;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.sendView.hideKeyboard();
		view.sendView.resetPanel();
		return false;
	}
}
