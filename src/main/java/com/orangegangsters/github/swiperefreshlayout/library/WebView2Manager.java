/*
 * Ties a ScrollWebView2 and an optional progress bar to one WebView2Callback. applySettings reuses
 * WebViewManager.setupWebView with this manager's image flag, and setCallback installs new
 * WebClient2 and ChromeClient2 objects that do their own handling, then relay page, progress,
 * title, alert, error, SSL and full-screen events to the callback. JavaScript bridge requests
 * reach the same callback through a WebView2ManagerRequestBridge. The inner clients share the
 * outer callback, progressBar and blockNetworkImage fields, so replacing the callback redirects
 * what installed clients report.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.ScrollWebView2;

public class WebView2Manager {

    private ScrollWebView2 webView;
    private ProgressBar progressBar;

    /**
     * Starts true so the first load runs without network images; it is cleared after the first
     * onPageFinished and never set back, so a later applySettings passes false.
     */
    private boolean blockNetworkImage = true;

    /**
     * Read by WebView2ManagerRequestBridge as well as the inner clients; it may be null, and each
     * relay checks for null before calling it.
     */
    WebView2Callback callback;

    public WebView2Manager(ScrollWebView2 webView) {
        this(webView, null);
    }

    public WebView2Manager(ScrollWebView2 webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public void applySettings() {
        WebViewManager.setupWebView(webView, blockNetworkImage);
    }


    /**
     * The field is assigned before the clients are built because WebClient2's constructor calls
     * callback.init with itself; each call installs new clients in place of earlier ones.
     */
    public void setCallback(WebView2Callback callback) {
        this.callback = callback;
        webView.setWebViewClient(new WebClient2(webView));
        webView.setWebChromeClient(new ChromeClient2());
    }

    /**
     * Event sink for both clients and the request bridge; init arrives first, with the bridge
     * client, before that client can report any page event.
     */
    public interface WebView2Callback {

        void init(JsBridgeWebViewClient webViewJavascriptBridge);

        void request(Object data, JsBridgeWebViewClient.ResponseCallback handler);

        void onPageStarted2(WebView view, String url, Bitmap favicon);

        void onPageFinished2(WebView view, String url);

        boolean shouldOverrideUrlLoading2(WebView view, String url);

        void onProgressChanged2(WebView view, int newProgress);

        void onReceivedTitle2(WebView view, String title);

        boolean onJsAlert2(WebView view, String url, String message, JsResult result);

        void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);

        void onShowCustomView2(View view, WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView2(WebChromeClient.CustomViewCallback customViewCallback);

        void onReceivedSslError2(WebView view, SslErrorHandler handler, SslError error);
    }


    public class ChromeClient2 extends WebChromeClient {

        /**
         * Holds the custom-view callback from the latest onShowCustomView and hands it back on
         * hide; it stays null before Android 4.0 or before any show.
         */
        private CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "WebViewSwipyRefreshLayout shouldOverrideUrlLoading newProgress = " + newProgress);
            }
            // The raw 0 to 100 value suits a bar with the default max of 100; the bar is hidden
            // once loading reports 100.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            if (callback != null) {
                callback.onProgressChanged2(view, newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                customViewCallback = callback;
            }
            // Inside this method the parameter named callback shadows the outer field, so the
            // outer callback is reached through WebView2Manager.this.
            if (WebView2Manager.this.callback != null) {
                WebView2Manager.this.callback.onShowCustomView2(view, callback);
            }
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // No parameter shadows the field here, so callback is the outer one; the stored
            // custom-view callback is passed on and may be null.
            if (callback != null) {
                callback.onHideCustomView2(customViewCallback);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The alert is confirmed at once and true returned, so the page's alert call returns
            // without the WebView showing a dialog; the callback only hears of it afterwards.
            result.confirm();
            if (callback != null) {
                callback.onJsAlert2(view, url, message, result);
            }
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callback != null) {
                callback.onReceivedTitle2(view, title);
            }
        }
    }

    public class WebClient2 extends JsBridgeWebViewClient {


        /**
         * The bridge is built around this manager so JavaScript requests reach whichever callback
         * is current when they arrive; init runs only if a callback is already set.
         */
        public WebClient2(WebView webView) {
            super(webView, new WebView2ManagerRequestBridge(WebView2Manager.this));
            if (callback != null) {
                callback.init(this);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (callback != null) {
                callback.onPageStarted2(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "WebViewSwipyRefreshLayout MyWebViewClient onPageFinished");
            }
            // The first finished page unblocks network images so they load after the page itself;
            // the flag then stays false, so later pages skip this step.
            if (blockNetworkImage) {
                blockNetworkImage = false;
                webView.getSettings().setBlockNetworkImage(blockNetworkImage);
            }
            if (callback != null) {
                callback.onPageFinished2(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "WebViewSwipyRefreshLayout shouldOverrideUrlLoading url = " + url);
            }
            // The callback is asked first; if it returns true the base class is not consulted,
            // otherwise the base class decides.
            boolean intercepts = false;
            if (callback != null) {
                intercepts = callback.shouldOverrideUrlLoading2(view, url);
            }
            return intercepts || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (callback != null) {
                callback.onReceivedError2(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Notify the host application that an SSL error occurred while loading a resource
         * To cancel the request, call handler.cancel(). To proceed with the loading, call handler.proceed(). Note that the decision may be retained for use in response to future SSL errors. The default behavior is to cancel the load.
         *
         * @param view    WebView
         * @param handler handler
         * @param error   错误信息
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (callback != null) {
                callback.onReceivedSslError2(view, handler, error);
            }
        }

        @Override
        public void onScaleChanged(WebView view, float f, float f1) {
            // f is the old scale and f1 the new one, as the log below labels them; only the new
            // scale is passed to the ScrollWebView2.
            super.onScaleChanged(view, f, f1);
            if (WebView2Manager.this.webView != null) {
                WebView2Manager.this.webView.setScale(f1);
            }
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(WebClient2.class.getSimpleName(), "onScaleChanged oldScale = " + f + " newScale = " + f1);
            }
        }
    }
}
