/*
 * Lets an activity that extends TitleBarActivity be closed by a swipe gesture by handing the swipe
 * work to a SwipeBackHelper. The helper is created and initialised in onCreate and attached in
 * onPostCreate, and findViewById can also return views that live inside the swipe layout.
 */
package com.zallarix.widget.swipeback.app;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.widget.swipeback.SwipeBackLayout;

public class SwipeBackActivity extends TitleBarActivity {
	private SwipeBackHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must exist before onPostCreate and getSwipeBackLayout run, because both call
		// it without a null check.
		mHelper = new SwipeBackHelper(this);
		mHelper.init();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// mHelper stays null until onCreate assigns it, so earlier lookups return only the
		// superclass result.
		if (v == null && mHelper != null)
			return mHelper.findViewById(id);
		return v;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mHelper.getSwipeBackLayout();
	}

	public void setSwipeBackEnable(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	/**
	 * Scroll out contentView and finish the activity
	 */
	public void scrollToFinishActivity() {
		// Makes the activity translucent before the layout scrolls the content away.
		com.zallarix.widget.swipeback.SwipeBackUtils.convertActivityToTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}
}
