/*
 * Hides the comment keyboard whenever the outer list container is touched.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.view.MotionEvent;
import android.view.View;

class ClickHideListener implements View.OnTouchListener {

	final PhotoDetailView view;
	ClickHideListener(PhotoDetailView view){
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.sendView.hideKeyboard();
		// Returning false lets the list still scroll and take clicks.
		return false;
	}
}
