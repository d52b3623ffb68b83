/*
 * Retry click for the web activity. With no network it only shows the no-network tip. With a
 * network and an empty url it requests data again; otherwise it reloads the given url.
 */
package com.zallarix.ccplayer.base;

import android.text.TextUtils;
import android.view.View;

import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.widget.util.ToastUtil;

class WebActivity2RetryListener implements View.OnClickListener{
	
	final BaseWebViewActivity2 activity;
	final String url;

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkConnected()) {
			ToastUtil.show(activity.noNetWorkTips);
		}else if(TextUtils.isEmpty(url)){
			activity.requestData();
		} else {
			activity.loadUrl(url);
		}		
	}

	WebActivity2RetryListener(BaseWebViewActivity2 activity, String url) {
		this.activity = activity;
		this.url = url;
	}

}
