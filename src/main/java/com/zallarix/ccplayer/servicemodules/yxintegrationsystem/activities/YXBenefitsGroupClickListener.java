/*
 * Handles taps on benefit group headers by consuming them.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 任务组点击监听
 */
class YXBenefitsGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final YXBenefitsFragment fragment;

	YXBenefitsGroupClickListener(YXBenefitsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		// Returning true consumes the click, so ExpandableListView does not expand or collapse the
		// tapped group.
		return true;
	}
}
