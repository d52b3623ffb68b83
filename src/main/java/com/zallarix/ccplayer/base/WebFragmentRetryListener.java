/*
 * Retry click for the web fragment. A non-empty text is loaded as a url. With empty text, refresh
 * mode reloads the web data only when a network is connected and shows the no-network tip
 * otherwise, while non-refresh mode requests data again.
 */
package com.zallarix.ccplayer.base;

import android.text.TextUtils;
import android.view.View;

import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.widget.util.ToastUtil;

class WebFragmentRetryListener implements View.OnClickListener{

	final BaseWebViewFragment fragment;
	final String text;
	final boolean refresh;
	
	WebFragmentRetryListener(BaseWebViewFragment fragment, String text, boolean refresh) {
		this.fragment=fragment;
		this.text=text;
		this.refresh=refresh;
	}

	@Override
	public void onClick(View v) {
		if(TextUtils.isEmpty(text)){
			if(refresh){
				if(!NetworkUtils.isNetworkConnected()){
					ToastUtil.show(fragment.noNetWorkTips);
				}else{
					fragment.setupWebViewData();
				}
			}else{
				fragment.requestData();
			}
		}else{
			fragment.loadUrl(text);
		}		
	}

}
