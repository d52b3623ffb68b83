/*
 * Click handler that asks the list activity to request its initial data again.
 */
package com.zallarix.ccplayer.base;

import android.view.View;

class InitialDataClickListener implements View.OnClickListener{
	
	final BaseXListViewActivity activity;

	@Override
	public void onClick(View v) {
		activity.requestInitialData();		
	}

	InitialDataClickListener(BaseXListViewActivity activity) {
		this.activity = activity;
	}

}
