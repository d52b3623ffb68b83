/*
 * Wraps a ScrollWebView that it creates itself in a pull-to-refresh layout. The constructor adds
 * the view and a WebViewManager over it, and a pull in either direction reloads the page. In
 * setOnWebView the layout registers itself as the manager's callback. From then on each event
 * passes through here on its way to the screen's callback, and page finished or page error also
 * turn the refresh indicator off. Until setOnWebView runs, callback is null, so each forward does
 * nothing or returns false.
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
import android.widget.ProgressBar;

import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.widget.ScrollWebView;

/**
 * A pull-to-refresh layout around its own ScrollWebView, run by a WebViewManager. A pull reloads
 * the page; the refresh ends when the page finishes or fails. Every WebView event goes on to the
 * callback given to setOnWebView.
 */
public class WebViewSwipeRefreshLayout extends SwipyRefreshLayout implements WebViewManager.WebViewCallback {

    private final ScrollWebView webView;
    private final WebViewManager manager;
    /**
     * Package-visible and null until setOnWebView; every forward below checks it before use.
     */
    WebViewManager.WebViewCallback callback;

    public WebViewSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WebViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new ScrollWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The manager gets no callback here, only in setOnWebView, so events before that call are
        // not routed to this layout.
        manager = new WebViewManager(webView, null);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayoutDirection direction) {
                // Both pull directions reload the page; the spinner keeps turning until
                // onPageFinished or onReceivedError clears it.
                webView.reload();
            }
        });
    }

    public ScrollWebView getWebView() {
        return webView;
    }

    public void setProgressBar(ProgressBar progressBar) {
        // The bar is handed to the manager, which drives it; this layout does not touch it again.
        manager.setProgressBar(progressBar);
    }

    public void setOnWebView(WebViewManager.WebViewCallback callback) {
        // Each call replaces the screen's callback and runs applySettings and setCallback(this)
        // again, in that order.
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
        if (callback != null) {
            callback.request(data, handler);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (callback != null) {
            callback.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Cleared before forwarding, so the indicator stops even when no screen callback is set.
        setRefreshing(false);
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Answers false when no callback is set, so the manager gets "not handled".
        return callback != null && callback.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) {
            callback.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback != null) {
            callback.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Like shouldOverrideUrlLoading, false when no callback is set.
        return callback != null && callback.onJsAlert(view, url, message, result);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A failed load also ends the refresh; this and onPageFinished are the only places that
        // clear it.
        setRefreshing(false);
        if (callback != null) {
            callback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (callback != null) {
            callback.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView(WebChromeClient.CustomViewCallback customViewCallback) {
        if (callback != null) {
            callback.onHideCustomView(customViewCallback);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // With no callback, the SSL handler is neither proceeded nor cancelled here.
        if (callback != null) {
            callback.onReceivedSslError(view, handler, error);
        }
    }
}
