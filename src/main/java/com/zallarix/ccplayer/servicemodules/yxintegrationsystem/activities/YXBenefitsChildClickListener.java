/*
 * Listens for taps on child rows of the benefits list and leaves them unhandled.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * YX福利Item点击监听
 */
class YXBenefitsChildClickListener implements ExpandableListView.OnChildClickListener
{
	final YXBenefitsFragment fragment;

	YXBenefitsChildClickListener(YXBenefitsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		// Returning false marks the click as not consumed, so ExpandableListView goes on with its
		// default handling.
		return false;
	}
}
