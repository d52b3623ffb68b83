/*
 * Swipe listener that turns the helper's activity translucent as soon as an edge touch starts, and
 * ignores scroll state and threshold events.
 */
package com.zallarix.widget.swipeback.app;

import com.zallarix.widget.swipeback.SwipeBackLayout;

class SwipeBackCallback implements SwipeBackLayout.SwipeListener {
	final SwipeBackHelper helper;

	SwipeBackCallback(SwipeBackHelper helper){
		this.helper = helper;
	}

	@Override
	public void onEdgeTouch(int edgeFlag) {
		// Reads the package-visible activity field of the helper that was passed to the
		// constructor.
		com.zallarix.widget.swipeback.SwipeBackUtils.convertActivityToTranslucent(helper.activity);
	}

	@Override
	public void onScrollStateChange(int state, float scrollPercent) {

	}

	@Override
	public void onScrollOverThreshold() {

	}
}
