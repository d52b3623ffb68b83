/*
 * Sends a logged-in user who taps the integral row of the exchange mall header to ScoreActivity.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;

class IntegralClickListener implements View.OnClickListener
{
	final ExchangeMallHeader header;
	final Context context;

	IntegralClickListener(ExchangeMallHeader header, Context context)
	{
		this.header = header;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		// ScoreActivity opens only when LoginControlActivity.requireLogin returns false.
		if (!LoginControlActivity.requireLogin(context))
		{
			ScoreActivity.start(context);
		}
	}
}
