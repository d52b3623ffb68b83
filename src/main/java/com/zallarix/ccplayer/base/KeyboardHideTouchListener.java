/*
 * While the activity's soft keyboard is up, a touch hides the keyboard and is consumed. Otherwise
 * the touch passes on to the view.
 */
package com.zallarix.ccplayer.base;

import android.view.MotionEvent;
import android.view.View;

class KeyboardHideTouchListener implements View.OnTouchListener{
	
	final BaseXListViewActivity activity;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (activity.isSoftKeyboardPopUp()) {
			activity.hideSoftKeyboard();
			return true;
		}
		return false;
	}

	KeyboardHideTouchListener(BaseXListViewActivity activity) {
		this.activity = activity;
	}

}
