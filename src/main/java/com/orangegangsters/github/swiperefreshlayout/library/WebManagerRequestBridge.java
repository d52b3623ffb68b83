/*
 * Passes requests from the JavaScript bridge client to the WebViewManager's current callback,
 * logging the data first when debug logging is on.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;

class WebManagerRequestBridge implements JsBridgeWebViewClient.RequestHandler {

    final WebViewManager manager;

    WebManagerRequestBridge(WebViewManager manager_) {
        this.manager = manager_;
    }

    @Override
    public void request(Object data, JsBridgeWebViewClient.ResponseCallback handler) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(WebViewManager.TAG, "WebViewSwipyRefreshLayout GameStrategyDetailActivity MyWebViewClient request data = " + data);
        }
        // The callback is read on each request; with none set, the request is dropped and the
        // handler is never called.
        if (manager.callback != null) {
            manager.callback.request(data, handler);
        }
    }
}
