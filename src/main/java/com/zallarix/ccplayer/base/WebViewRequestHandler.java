/*
 * Bridge request handler that logs the incoming data when debug logging is on, then hands the data
 * and its response callback to the activity's request method.
 */
package com.zallarix.ccplayer.base;

import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;

class WebViewRequestHandler implements JsBridgeWebViewClient.RequestHandler{
	
	final BaseWebViewActivity2 activity;

	@Override
	public void request(Object data, JsBridgeWebViewClient.ResponseCallback refreshCallback) {
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", "WebViewSwipyRefreshLayout GameStrategyDetailActivity MyWebViewClient request data = " + data);
		}
		activity.request(data,refreshCallback);
	}

	WebViewRequestHandler(BaseWebViewActivity2 activity) {
		this.activity = activity;
	}

}
