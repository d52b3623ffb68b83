/*
 * Works like WebViewSwipeRefreshLayout, but over a ScrollWebView2 and a WebView2Manager whose
 * events carry a "2" suffix. Each suffixed method here forwards to the unsuffixed method of the
 * screen's Callback. The exception is request, which goes to the WebViewSwipeRequestBridge built
 * for this layout and not to the Callback, whether or not one is set. A pull reloads the page, and
 * page finished or page error stop the refresh indicator. Until setOnWebView sets callback, the
 * other forwards do nothing or return false.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.widget.ScrollWebView2;

/**
 * A pull-to-refresh layout around its own ScrollWebView2, run by a WebView2Manager. A pull reloads
 * the page; the refresh ends when the page finishes or fails. The manager's events go on to the
 * Callback given to setOnWebView, page requests through WebViewSwipeRequestBridge.
 */
public class WebViewSwipeRefreshLayout2 extends SwipyRefreshLayout implements WebView2Manager.WebView2Callback {

    /** The screen's side: the same events as WebViewManager.WebViewCallback. */
    public interface Callback extends WebViewManager.WebViewCallback {
    }

    private final ScrollWebView2 webView;
    private final WebView2Manager manager;
    /**
     * Built at field initialisation, before the constructor body creates webView and manager, with
     * this layout handed to it.
     */
    private final WebViewSwipeRequestBridge requestBridge = new WebViewSwipeRequestBridge(this);
    /**
     * Null until setOnWebView; each forward except request checks it.
     */
    Callback callback;

    public WebViewSwipeRefreshLayout2(Context context) {
        this(context, null);
    }

    public WebViewSwipeRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new ScrollWebView2(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Unlike the first layout's manager, this one is given only the view.
        manager = new WebView2Manager(webView);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                // Any pull direction reloads; onPageFinished2 or onReceivedError2 ends the
                // refresh.
                webView.reload();
            }
        });
    }

    public ScrollWebView2 getWebView() {
        return webView;
    }

    public void setOnWebView(Callback callback) {
        // Each call replaces the Callback and runs applySettings and setCallback(this) again, in
        // that order.
        this.callback = callback;
        manager.applySettings();
        manager.setCallback(this);
    }

    @Override
    public void init(JsBridgeWebViewClient webViewJavascriptBridge) {
        if (callback != null) {
            callback.init(webViewJavascriptBridge);
        }
    }

    @Override
    public void request(Object data, JsBridgeWebViewClient.ResponseCallback handler) {
        // Goes to the bridge with no check on callback, so page requests are passed on even when
        // no Callback is set.
        requestBridge.request(data, handler);
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {
        if (callback != null) {
            callback.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
        // Cleared first, so the refresh stops with or without a Callback.
        setRefreshing(false);
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading2(WebView view, String url) {
        // Answers false when no Callback is set.
        return callback != null && callback.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        if (callback != null) {
            callback.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle2(WebView view, String title) {
        if (callback != null) {
            callback.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onJsAlert2(WebView view, String url, String message, JsResult result) {
        // Answers false when no Callback is set, so the manager gets "not handled".
        return callback != null && callback.onJsAlert(view, url, message, result);
    }

    @Override
    public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
        // A failed load also ends the refresh; without this the spinner would stay on after an
        // error.
        setRefreshing(false);
        if (callback != null) {
            callback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onShowCustomView2(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (callback != null) {
            callback.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView2(WebChromeClient.CustomViewCallback customViewCallback) {
        if (callback != null) {
            callback.onHideCustomView(customViewCallback);
        }
    }

    @Override
    public void onReceivedSslError2(WebView view, SslErrorHandler handler, SslError error) {
        if (callback != null) {
            // With no Callback, the SSL handler is left untouched here.
            callback.onReceivedSslError(view, handler, error);
        }
    }
}
