/*
 * Consumes a touch only when it lands on the fragment's title bar and that bar's gesture detector
 * handles the event. Every other touch passes on.
 */
package com.zallarix.ccplayer.base;

import android.view.MotionEvent;
import android.view.View;

class TitleBarFragmentTouchListener implements View.OnTouchListener{
	
	final TitleBarFragment fragment;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(fragment.mTitleBar==view && fragment.gestureDetector01.onTouchEvent(event)){
			return true;
		}
		return false;
	}

	TitleBarFragmentTouchListener(TitleBarFragment fragment) {
		this.fragment = fragment;
	}

}
