/*
 * Holds the per-activity swipe-back state. init makes the window background transparent, inflates
 * the SwipeBackLayout and registers a SwipeBackCallback. onPostCreate then attaches that layout to
 * the activity, so init must run first.
 */
package com.zallarix.widget.swipeback.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.zallarix.widget.swipeback.SwipeBackLayout;
import com.jiajiu.yxdm.R;

public class SwipeBackHelper {
	Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void init(){
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Clears both the window and decor backgrounds so nothing opaque is drawn behind the swipe
		// layout.
		activity.getWindow().getDecorView().setBackgroundDrawable(null);
		// Inflated without a parent. It only joins the view tree when onPostCreate calls
		// attachToActivity.
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
		swipeBackLayout.addSwipeListener(new SwipeBackCallback(this));
	}

	public void onPostCreate(){
		swipeBackLayout.attachToActivity(activity);
	}

	public View findViewById(int id) {
		if (swipeBackLayout != null) {
			// Returns null until init has inflated the layout.
			return swipeBackLayout.findViewById(id);
		}
		return null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
