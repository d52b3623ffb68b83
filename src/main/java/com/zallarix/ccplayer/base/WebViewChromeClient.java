/*
 * Chrome client that keeps the default title handling and then passes each page title the WebView
 * receives to the activity.
 */
package com.zallarix.ccplayer.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient{
	
	final BaseWebViewActivity2 activity;

	@Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.onReceivedTitle(view, title);
    }

	WebViewChromeClient(BaseWebViewActivity2 activity) {
		this.activity = activity;
	}

}
