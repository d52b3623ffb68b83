/*
 * Base screen that hosts a WebView, optionally inside a pull-to-refresh layout, with empty hooks
 * for subclasses to override. findView attaches the pull listener when the layout exists and finds
 * the WebView, then bindData configures it. PageWebViewClient sends URL loads to shouldOverride
 * and finished pages to onPageDone. Network images are blocked while a page loads and unblocked
 * when it finishes. isPaused pairs pause with resume, and onDestroy detaches and destroys the
 * WebView, leaving webView null afterwards.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.pullwebview.PullToRefreshLayout;
import com.jiajiu.yxdm.R;

public class BasePullRefreshWebViewFragment extends TitleBarFragment {
    protected PullToRefreshLayout refreshLayout;
    protected WebView webView;
    private boolean isPaused = false;

    /**
     * Pull-down goes to onRefreshData and pull-up to onLoadMoreData; both do nothing unless a
     * subclass overrides them.
     */
    public class PullRefreshListener implements PullToRefreshLayout.OnPullListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            onRefreshData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            onLoadMoreData();
        }
    }

    protected void onRefreshData() {
    }

    protected void onLoadMoreData() {
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.debug("shouldOverrideUrlLoading", url);
            // Returning true tells the WebView that the URL was handled here and must not load;
            // otherwise the default WebViewClient decision applies.
            if (shouldOverride(view, url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // initWebView blocked network images, so a page loads without them and they are
            // fetched only after it finishes.
            view.getSettings().setBlockNetworkImage(false);
            onPageDone(view, url);
        }
    }

    public boolean shouldOverride(WebView view, String url) {
        return false;
    }

    public void onPageDone(WebView view, String url) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findView(View v) {
        super.findView(v);

        refreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
        if (refreshLayout != null) {
            refreshLayout.setOnPullListener(new PullRefreshListener());
        }

        webView = (WebView) v.findViewById(R.id.webView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        com.orangegangsters.github.swiperefreshlayout.library.WebViewManager.applyLayerType(webView);
        webView.setVisibility(View.VISIBLE);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setBackgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.bg_color));

        WebSettings settings = webView.getSettings();
        // Automatic image loading is enabled only on KitKat (API 19) and later, and network images
        // stay blocked until onPageFinished on every version.
        settings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        settings.setBlockNetworkImage(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
    }

    protected void loadUrl(String url) {
        // Throws if called before findView or after releaseWebView, because webView is null in
        // both cases.
        webView.loadUrl(url);
    }

    private static final String TAG = "HomeActivity";

    @Override
    public void onPause() {
        super.onPause();
        // Exceptions from the WebView are caught and logged only when logging is enabled, so they
        // do not escape the lifecycle callback.
        try {
            if (webView != null) {
                webView.onPause();
                // isPaused is set only when a WebView existed, so onResume calls webView.onResume
                // only after a matching pause.
                isPaused = true;
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isPaused) {
                if (webView != null) {
                    webView.onResume();
                }
                isPaused = false;
            }
            if (webView != null) {
                // resumeTimers runs on every resume, paused or not, and WebView timers are shared
                // across the whole process, so this affects every WebView in the app.
                webView.resumeTimers();
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            releaseWebView();
        }
        isPaused = false;
    }

    /**
     * Detaches the WebView from its parent before destroying it, leaving the rest of the
     * activity's content in place.
     */
    public void releaseWebView() {
        // Once the fragment is detached from its activity this does nothing, and webView keeps its
        // reference.
        if (getActivity() != null) {
            if (webView != null && webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            if(webView != null){
                // The view is stopped and cleared before destroy, and the field is set to null
                // last so later null checks see that no WebView exists.
                webView.getSettings().setBuiltInZoomControls(true);
                webView.destroyDrawingCache();
                webView.stopLoading();
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }

        }
    }

    protected void completeRefresh() {
        if (refreshLayout != null) {
            // This is skipped when the layout has no refresh_view, as it is in every refresh call
            // here.
            refreshLayout.finishRefresh(0);
        }

    }

    protected void startRefresh() {
        if (refreshLayout != null)
            refreshLayout.beginRefresh(0);
    }

    /**
     * loadUrl runs the string as script only when it is a javascript: URL; any other string loads
     * as a page, and nothing happens after the WebView is released.
     */
    protected void executeScript(String script) {
        AppLogger.debug("exeJavaScript", script);
        if (webView != null) {
            webView.loadUrl(script);
        }
    }
}
