/*
 * Sends a logged-in user who taps the currency row of the exchange mall header to MyCoinActivity.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

class CurrencyClickListener implements View.OnClickListener
{
	final ExchangeMallHeader header;
	final Context context;

	CurrencyClickListener(ExchangeMallHeader header, Context context)
	{
		this.header = header;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		// MyCoinActivity opens only when LoginControlActivity.requireLogin returns false; on true
		// nothing more happens here.
		if (!LoginControlActivity.requireLogin(context))
		{
			MyCoinActivity.start(context);
		}
	}
}
