/*
 * Passes requests from the JavaScript bridge client to the WebViewSwipeRefreshLayout2's current
 * callback, logging the data first when debug logging is on.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;

class WebViewSwipeRequestBridge implements JsBridgeWebViewClient.RequestHandler {

    final WebViewSwipeRefreshLayout2 layout;

    WebViewSwipeRequestBridge(WebViewSwipeRefreshLayout2 layout_) {
        this.layout = layout_;
    }

    @Override
    public void request(Object data, JsBridgeWebViewClient.ResponseCallback handler) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "WebViewSwipyRefreshLayout GameStrategyDetailActivity MyWebViewClient request data = " + data);
        }
        // The callback is read on each request; with none set, the request is dropped and the
        // handler is never called.
        if (layout.callback != null) {
            layout.callback.request(data, handler);
        }
    }
}
