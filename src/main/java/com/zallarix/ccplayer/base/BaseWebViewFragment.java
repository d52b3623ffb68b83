/*
 * Title-bar fragment that hosts a ScrollWebView2 from a WebViewSwipeRefreshLayout2 and keeps it in
 * step with the fragment lifecycle. findView keeps the root view, takes the WebView from the
 * refresh layout, runs the initWebView hook and starts the refresh indicator. The layout reports
 * page events through the Callback methods, where loadError follows one load and failures show a
 * no-network view. showDefaultEmptyView offers an image empty view instead. On resume the root
 * view takes focus and gets a back-key listener; on pause it gives focus up; on destroy the
 * WebView is detached and torn down.
 */
package com.zallarix.ccplayer.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.widget.ScrollWebView2;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.WebViewSwipeRefreshLayout2;

public class BaseWebViewFragment extends TitleBarFragment implements WebViewSwipeRefreshLayout2.Callback {

    protected View emptyView;

    protected View contentView;

    protected ScrollWebView2 webView;

    protected WebViewSwipeRefreshLayout2 swipeRefreshLayout;

    /**
     * Set only when onPause paused a non-null WebView, so onResume calls WebView.onResume just to
     * undo it.
     */
    private boolean isOnPause = false;

    /**
     * Passed to clearCache on destroy: true also removes disk files.
     */
    private boolean bClearCache = true;

    private boolean bClearTimers = true;

    /**
     * True from onReceivedError until the next onPageStarted.
     */
    protected boolean loadError = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Changes the host activity's window flags once, when the fragment is created.
        consumeBackPress();
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        contentView = view;
        swipeRefreshLayout = (WebViewSwipeRefreshLayout2) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnWebView(this);
        webView = swipeRefreshLayout.getWebView();
        // webView must be set before this hook runs. The refresh indicator is switched on right
        // after.
        initWebView();
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Acts on the host activity's window, not on a fragment view, and is skipped when
     * getActivity() is null.
     */
    private void consumeBackPress() {
        // 硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    protected void initWebView() {
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void handleLeftButtonClicked() {
        // The title-bar back button steps through web history first and leaves only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.handleLeftButtonClicked();
        }
    }

    /**
     * Returns true when it went back in web history, so the press counts as handled, and false
     * when there is no history.
     */
    protected boolean handleWebBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The root view only gets key events while it is focusable and focused, so both are set and
     * focus is requested before BackKeyListener is attached. Does nothing while getView() is null.
     */
    private void bindKeyListener() {
        if (getView() != null) {
            getView().setFocusable(true);
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    /**
     * Undoes the focus set by bindKeyListener. The key listener itself stays on the view.
     */
    protected void clearViewFocus() {
        if (getView() != null) {
            getView().setFocusable(false);
            getView().setFocusableInTouchMode(false);
            getView().clearFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Focus is given up first, so a paused fragment no longer receives key events.
            clearViewFocus();
            if (webView != null) {
                webView.onPause();
                if (bClearTimers) {
                    // pauseTimers affects every WebView in the process, not only this one.
                    webView.pauseTimers();// 暂停应用内所有WebView 的定时器处理
                }
                isOnPause = true;
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener and focus are set again on every resume, since onPause removed the
        // focus.
        bindKeyListener();
        try {
            if (isOnPause) {
                if (webView != null) {
                    webView.onResume();
                }
                isOnPause = false;
            }
            if (webView != null) {
                // Runs on every resume, even when no pause happened here.
                webView.resumeTimers();// 重新使用WebView 的定时器处理
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            destroyWebView();
        }
        isOnPause = false;
    }

    public void destroyWebView() {
        // Does nothing while the fragment has no activity. The WebView is detached from its parent
        // first, then stopped, cleared and destroyed. webView is null afterwards.
        if (getActivity() != null) {
            if (webView != null && webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            if (webView != null) {
                webView.destroyDrawingCache();
                webView.stopLoading();
                webView.clearHistory();
                webView.clearCache(bClearCache);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }
    }

    @Override
    public void init(JsBridgeWebViewClient showImageConfig) {

    }

    @Override
    public void request(Object object, JsBridgeWebViewClient.ResponseCallback requestCallback) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        loadError = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (loadError) {
            // The url serves as the message, and the title-bar flag is false. A failed load shows
            // this view twice: once from onReceivedError and again here.
            showErrorTips(url, false);
        } else {
            setViewWidgetVisibility(false);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets the WebView load the url itself.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadError = true;
        showErrorTips(failingUrl, false);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void onHideCustomView(WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    public void showDefaultEmptyView(String promptText, boolean hasDelayEnabled) {
        // Replaces emptyView with an image-and-prompt view. The refresh listener receives
        // hasDelayEnabled, and only this latest view is toggled afterwards.
        emptyView = EmptyViewFactory.createEmptyViewWithImage(new WebFragmentEmptyViewInflater(this),
                R.drawable.default_empty_view, promptText, false, new WebFragmentRefreshListener(this, hasDelayEnabled));
        setViewWidgetVisibility(true);
    }

    public void showErrorTips(String message, boolean showTitleBar) {
        // message and showTitleBar go to the retry listener. The page callbacks pass the url and
        // false.
        emptyView = EmptyViewFactory.createNoNetworkView(new WebFragmentEmptyViewInflater2(this), new WebFragmentRetryListener(this, message, showTitleBar));
        setViewWidgetVisibility(true);
    }

    @Override
    public void requestData() {
    }

    public void hideBody() {

    }

    public void showBody() {

    }

    protected void setupWebViewData() {

    }

    /**
     * hidden true shows the empty view and calls hideBody. hidden false sets it to GONE and calls
     * showBody. With no empty view yet, only the hooks run.
     */
    public void setViewWidgetVisibility(boolean hidden) {
        if (emptyView != null) {
            emptyView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        }
        if (hidden) {
            hideBody();
        } else {
            showBody();
        }
    }

}
