/*
 * Gives PreferenceActivity the same swipe-back wiring as SwipeBackActivity, creating the helper in
 * onCreate and attaching it in onPostCreate, but without public accessors for the layout.
 */
package com.zallarix.widget.swipeback.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

public class SwipeBackPreferenceActivity extends PreferenceActivity {
	private SwipeBackHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new SwipeBackHelper(this);
		helper.init();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Falls back to the swipe layout only after the normal lookup fails.
		if (v == null && helper != null)
			return helper.findViewById(id);
		return v;
	}
}
