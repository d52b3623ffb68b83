/*
 * Base activity that hosts a ScrollWebView taken from a WebViewSwipeRefreshLayout, with a
 * swipe-back gesture and a finish that knows about the splash flow. findView gets the WebView,
 * runs the initWebView hook and starts the refresh indicator. The refresh layout reports page
 * events through the callback methods below, where loadError follows one load: onPageStarted
 * clears it, onReceivedError sets it and shows a no-network view, and onPageFinished chooses
 * between that view and the body. The lifecycle methods pause, resume and finally destroy the
 * WebView. The activity stays registered with ServiceManager from onCreate to onDestroy.
 */
package com.zallarix.ccplayer.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.zallarix.ccplayer.servicemodules.multiprocess.ServiceManager;
import com.zallarix.widget.ScrollWebView;
import com.zallarix.widget.swipeback.app.SwipeBackActivity;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.WebViewSwipeRefreshLayout;
import com.orangegangsters.github.swiperefreshlayout.library.WebViewManager;

import java.util.Map;

public class BaseWebViewActivity extends SwipeBackActivity implements SplashSwitchControlHelper.ActivityFinisher, WebViewManager.WebViewCallback {
    public ScrollWebView mWebView;

    /**
     * Set only when onPause actually paused a non-null WebView, so onResume calls WebView.onResume
     * only to undo that pause.
     */
    private boolean isOnPause = false;

    /**
     * Passed to clearCache on destroy: true also removes disk files, false clears only the
     * in-memory cache.
     */
    private boolean bClearCache = true;

    /**
     * When false, onPause leaves the WebView timers running.
     */
    private boolean bClearTimers = true;

    /**
     * Value of the intent extra "isFromSplash", 0 when absent. Any value above 0 turns off the
     * swipe-back gesture and sends finish through SplashSwitchControlHelper.
     */
    private int isFromSplash;

    /**
     * True from a received error until the next onPageStarted; onPageFinished reads it to decide
     * what to show.
     */
    protected boolean loadError = false;

    /**
     * Null until the first error view is built, and replaced by every later one. While null,
     * setViewWidgetVisibility only switches the body hooks.
     */
    protected View mEmptyView;

    protected WebViewSwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Paired with unregisterActivity in onDestroy.
        ServiceManager.getInstance().registerActivity(this);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        isFromSplash = intent.getIntExtra("isFromSplash", 0);
    }

    @Override
    protected void findView() {
        super.findView();
        swipeRefreshLayout = (WebViewSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnWebView(this);
        mWebView = swipeRefreshLayout.getWebView();
        // mWebView must be set before this hook, so subclasses can configure the WebView here. The
        // refresh indicator starts spinning right after.
        initWebView();
        swipeRefreshLayout.setRefreshing(true);
        // setSwipeBackEnable reads isFromSplash, which holds the intent value only if
        // getIntentData has already run.
        setSwipeBackEnable(true);
    }

    protected void initWebView() {
    }

    protected void loadUrl(String url) {
        // Every load goes out with the header map from WebViewManager.buildDefaultHeaders().
        Map<String, String> headers = WebViewManager.buildDefaultHeaders();
        mWebView.loadUrl(url, headers);
    }


    /**
     * The title-bar back button steps through web history first and leaves the page only when
     * there is no history.
     */
    @Override
    protected void handleLeftButtonClicked() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.handleLeftButtonClicked();
        }
    }

    /**
     * Subclasses return false to make the back key skip web history and use the default key
     * handling.
     */
    protected boolean isNeedGoBack(){
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when it is BACK, the hook allows it, and the WebView exists and
        // has history. In every other case the default handling runs.
        if (!isNeedGoBack() || mWebView == null || !mWebView.canGoBack() || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        mWebView.goBack();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mWebView != null) {
                mWebView.onPause();
                if (bClearTimers) {
                    // pauseTimers works across the whole process, not on this WebView alone, so
                    // bClearTimers lets a subclass leave it out.
                    mWebView.pauseTimers();// 暂停应用内所有WebView 的定时器处理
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
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (mWebView != null) {
                    mWebView.onResume();
                }
                isOnPause = false;
            }
            if (mWebView != null) {
                // Runs on every resume, even when the timers were never paused here.
                mWebView.resumeTimers();// 重新使用WebView 的定时器处理
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            destroyWebView();
        }
        isOnPause = false;
        ServiceManager.getInstance().unregisterActivity(this);
    }

    public void destroyWebView() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        if (mWebView != null) {
            mWebView.destroyDrawingCache();
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.clearCache(bClearCache);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void setClearTimes(boolean bClear) {
        // Read on the next onPause.
        bClearTimers = bClear;
    }

    public void setClearCache(boolean bClear) {
        bClearCache = bClear;
    }


    @Override
    public void init(JsBridgeWebViewClient webRequest) {

    }

    @Override
    public void request(Object object, JsBridgeWebViewClient.ResponseCallback requestCallback) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadError = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // After a failure, the no-network view is built again for this url. Example: a failed load
        // calls onReceivedError (loadError true, error view shown) and then onPageFinished, which
        // keeps the error state instead of showing the body.
        if (loadError) {
            setEmptyTipsForException(url);
        } else {
            setViewWidgetVisibility(false);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the url itself.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadError = true;
        setEmptyTipsForException(failingUrl);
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

    public void setEmptyTipsForException(String url) {
        // Builds a new no-network view on each call. Its retry listener receives this activity and
        // the url that failed.
        mEmptyView = EmptyViewFactory.createNoNetworkView(new WebActivityEmptyViewInflater(this), new WebActivityRetryListener(this, url));
        setViewWidgetVisibility(true);
    }

    public void requestData() {

    }

    /**
     * hideBody and showBody are hooks for subclasses; setViewWidgetVisibility calls one of them on
     * every switch.
     */
    public void hideBody() {

    }

    public void showBody() {

    }

    /**
     * hidden true shows the empty view and calls hideBody. hidden false sets the empty view to
     * GONE and calls showBody.
     */
    protected void setViewWidgetVisibility(boolean hidden) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(hidden ? View.VISIBLE : View.GONE);
        }
        if (hidden) {
            hideBody();
        } else {
            showBody();
        }
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // The gesture is on only when enable is true and isFromSplash is 0 or less. For example,
        // isFromSplash 1 with enable true turns it off.
        getSwipeBackLayout().setEnableGesture(isFromSplash <= 0 && enable);
    }

    @Override
    public void finish() {
        finish(isFromSplash > 0);
    }

    @Override
    public void finish(boolean fromSplash) {
        // true hands control to SplashSwitchControlHelper instead of finishing the activity
        // directly.
        if (fromSplash) {
            SplashSwitchControlHelper.switchToNextActivityFromWeb(this, true);
        } else {
            super.finish();
        }
    }

}
