/*
 * Click handler that reloads the web fragment's data only when it was built with enabled true;
 * otherwise clicks do nothing.
 */
package com.zallarix.ccplayer.base;

import android.view.View;

class WebFragmentRefreshListener implements View.OnClickListener{
	
	final BaseWebViewFragment fragment;
	final boolean enabled;
	
	WebFragmentRefreshListener(BaseWebViewFragment fragment,boolean enabled){
		this.fragment=fragment;
		this.enabled=enabled;
	}
	
	@Override
	public void onClick(View view) {
		if(enabled)
			fragment.setupWebViewData();
	}

}
