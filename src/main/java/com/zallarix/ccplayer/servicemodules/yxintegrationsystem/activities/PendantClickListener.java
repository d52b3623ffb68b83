/*
 * Opens PendantActivity when the pendant row of the exchange mall header is tapped.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.avatarpendant.activities.PendantActivity;

class PendantClickListener implements View.OnClickListener
{
	final ExchangeMallHeader header;
	final Context context;

	PendantClickListener(ExchangeMallHeader header, Context context)
	{
		this.header = header;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		// No login check is made before PendantActivity starts, unlike the currency and integral
		// rows.
		PendantActivity.start(context);
	}
}
