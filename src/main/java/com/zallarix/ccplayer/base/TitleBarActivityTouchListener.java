/*
 * Consumes a touch only when it lands on the activity's title bar and that bar's gesture detector
 * handles the event. Every other touch passes on.
 */
package com.zallarix.ccplayer.base;

import android.view.MotionEvent;
import android.view.View;

class TitleBarActivityTouchListener implements View.OnTouchListener{

	final TitleBarActivity activity;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(activity.mTitleBar==view && activity.gestureDetector01.onTouchEvent(event)){
			return true;
		}
		return false;
	}

	TitleBarActivityTouchListener(TitleBarActivity activity) {
		this.activity = activity;
	}

}
