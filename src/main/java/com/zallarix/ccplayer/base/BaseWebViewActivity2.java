/*
 * Title-bar activity that hosts a WebView from its own layout and drives it through an inner
 * JsBridgeWebViewClient. findView looks the WebView up and calls initWebView. initWebView installs
 * MyWebViewClient and WebViewChromeClient and then applies the WebViewManager settings.
 * MyWebViewClient forwards page events to this activity's callback methods, where loadError
 * follows one load from onPageStarted to onPageFinished and errors bring up a no-network empty
 * view. The lifecycle methods pause, resume and destroy the WebView. When the activity was opened
 * with isFromSplash above 0, finish goes through the splash switch helper instead.
 */
package com.zallarix.ccplayer.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.WebViewSwipeRefreshLayout2;
import com.orangegangsters.github.swiperefreshlayout.library.WebViewManager;

public class BaseWebViewActivity2 extends TitleBarActivity implements SplashSwitchControlHelper.ActivityFinisher, WebViewSwipeRefreshLayout2.Callback {

    /**
     * Null until the first error view is built; after that it holds the latest one.
     */
    protected View mEmptyView;
    public WebView mWebView;
    /**
     * Set only when onPause paused a non-null WebView, so onResume calls WebView.onResume only to
     * undo that pause.
     */
    private boolean isOnPause = false;
    /**
     * Passed to clearCache on destroy: true also removes disk files.
     */
    private boolean bClearCache = true;
    /**
     * No setter exists in this class, so onPause always pauses the timers unless a subclass
     * changes this.
     */
    private boolean bClearTimers = true;
    /**
     * True from onReceivedError until the next onPageStarted.
     */
    protected boolean loadError = false;
    /**
     * Intent extra "isFromSplash", 0 when absent. Any value above 0 sends finish through
     * SplashSwitchControlHelper.
     */
    private int mIsFromSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set right after the superclass onCreate.
        hardwareAccelerate();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mIsFromSplash = intent.getIntExtra("isFromSplash", 0);
    }

    @Override
    protected void findView() {
        super.findView();
        mWebView = (WebView) findViewById(R.id.webView);
        // mWebView must be set before initWebView runs. A subclass that overrides initWebView
        // without calling super gets no clients and no settings.
        initWebView();
    }

    private void hardwareAccelerate() {
        // 硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Older releases skip the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        // The MyWebViewClient constructor also calls init on this activity with the new client,
        // before the chrome client is set.
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        mWebView.setWebChromeClient(new WebViewChromeClient(this));
        // The WebView settings are applied after the clients are set.
        WebViewManager.setupWebView(mWebView, true);
    }

    /**
     * Does nothing here; subclasses supply their own loading.
     */
    protected void loadUrl(String url) {
    }


    /**
     * The title-bar back button steps through web history first and leaves only when there is
     * none.
     */
    @Override
    protected void handleLeftButtonClicked() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.handleLeftButtonClicked();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a BACK key with web history available is consumed. This class has no hook to turn
        // that off.
        if (mWebView == null || !mWebView.canGoBack() || keyCode != KeyEvent.KEYCODE_BACK) {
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
                    // pauseTimers affects every WebView in the process, not only this one.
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
                // Runs on every resume, even when no pause happened here.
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

    public void setClearCache(boolean bClear) {
        bClearCache = bClear;
    }

    /**
     * Page events go to JsBridgeWebViewClient first and then to the matching activity method. URL
     * overriding is the exception: the activity decides first.
     */
    class MyWebViewClient extends JsBridgeWebViewClient {

        MyWebViewClient(WebView webView) {
            // The request handler wraps this activity. init(this) then hands the new client to the
            // activity.
            super(webView, new WebViewRequestHandler(BaseWebViewActivity2.this));
            BaseWebViewActivity2.this.init(this);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            BaseWebViewActivity2.this.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "WebViewSwipyRefreshLayout MyWebViewClient onPageFinished");
            }
            if (view != null) {
                // Turns off network-image blocking once the page has finished, so images from the
                // network are fetched. The activity's onPageFinished is skipped when view is null.
                view.getSettings().setBlockNetworkImage(false);
                BaseWebViewActivity2.this.onPageFinished(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "WebViewSwipyRefreshLayout shouldOverrideUrlLoading url = " + loadingUrl);
            }
            // Short-circuit: when the activity returns true, the bridge client is not asked. The
            // default activity method returns false, so by default the bridge decides.
            return BaseWebViewActivity2.this.shouldOverrideUrlLoading(view, loadingUrl) || super.shouldOverrideUrlLoading(view, loadingUrl);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            BaseWebViewActivity2.this.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            BaseWebViewActivity2.this.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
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
        // Clears any error left over from the previous load.
        loadError = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // After a failure, the no-network view is built again with the url. Otherwise the empty
        // view is hidden and showBody runs.
        if (loadError) {
            setEmptyTipsForException(url);
        } else {
            setViewWidgetVisibility(false);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets MyWebViewClient fall through to the bridge client's own handling.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This error view is shown at once, and onPageFinished later keeps it because loadError
        // stays true.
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
        // Each call builds a new no-network view whose retry listener receives this activity and
        // the failed url.
        mEmptyView = EmptyViewFactory.createNoNetworkView(new WebActivity2EmptyViewInflater(this), new WebActivity2RetryListener(this, url));
        setViewWidgetVisibility(true);
    }


    public void requestData() {

    }

    public void hideBody() {

    }

    public void showBody() {

    }

    /**
     * hidden true shows the empty view and calls hideBody. hidden false sets it to GONE and calls
     * showBody.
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
    public void finish() {
        // Any isFromSplash value above 0 selects the splash path.
        finish(mIsFromSplash > 0);
    }

    @Override
    public void finish(boolean fromSplash) {
        if (fromSplash) {
            // Hands control to SplashSwitchControlHelper instead of finishing directly.
            SplashSwitchControlHelper.switchToNextActivityFromWeb(this, true);
        } else {
            super.finish();
        }
    }

}
