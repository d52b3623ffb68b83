/*
 * Passes the tapped position in the withdrawal amount list on to the activity's selectPrice.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * 提现金额item点击
 */
class WithDrawItemClickListener implements AdapterView.OnItemClickListener
{
	final WithDrawCashFromDepositActivity activity;

	WithDrawItemClickListener(WithDrawCashFromDepositActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter position goes through unchanged as the price index.
		activity.selectPrice(position);
	}
}
