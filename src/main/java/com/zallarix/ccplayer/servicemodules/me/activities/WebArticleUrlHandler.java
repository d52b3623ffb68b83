/*
 * Answers the page's article-link bridge request by opening the given URL in a new WebActivity,
 * passing the same URL as both arguments of open.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;

import org.json.JSONObject;

class WebArticleUrlHandler implements JsBridgeWebViewClient.RequestHandler {

    final WebActivity activity;

    WebArticleUrlHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void request(Object data, JsBridgeWebViewClient.ResponseCallback callback) {

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("ClickArticleUrl", "data=" + data);
        }

        // Only a JSONObject payload is handled. Other payloads are at most logged and then
        // dropped, and the response callback is not called here. A missing url key gives an empty
        // string.
        if (data instanceof JSONObject) {
            String url = ((JSONObject) data).optString("url");

            WebActivity.open(activity.getContext(), url, url);
        }
    }
}
