/*
 * Supplies static WebView helpers (request headers with optional account credentials, a
 * version-dependent layer type, and a standard settings profile with an extended user agent) plus
 * an instance that ties one ScrollWebView and an optional progress bar to a WebViewCallback.
 * setCallback installs a WebClient and a ChromeClient whose overrides do their own work, such as
 * unblocking images after the first page and updating the progress bar, then relay to the
 * callback. JavaScript bridge requests reach the same callback through WebManagerRequestBridge.
 * The inner clients share the outer callback, progressBar and blockNetworkImage fields.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.widget.ScrollWebView;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * WebView 里边一系列的通用辅助方法
 * <p/>
 * <li>静态方法</li>
 * {@link #buildDefaultHeaders()} 构建默认请求头</br>
 * {@link #applyLayerType(android.webkit.WebView)} 针对不同的版本应用不同的layery type创建WebView</br>
 * {@link #setupWebView(android.webkit.WebView, boolean)} 默认对WebView的设定</br>
 * 非静态方法<br/>
 * <p/>
 * <li>1.进度条监听
 * <li>2.WebView自适应<p/>
 */
public class WebViewManager {

    static final String TAG = WebViewManager.class.getSimpleName();

    private ScrollWebView webView;
    private ProgressBar progressBar;

    /**
     * Starts true so the first load runs without network images; it is cleared after the first
     * onPageFinished and never set back, so a later applySettings passes false.
     */
    private boolean blockNetworkImage = true;

    /**
     * Read by WebManagerRequestBridge and by the inner clients; when null, events are handled
     * locally and not forwarded.
     */
    WebViewCallback callback;

    /**
     * progressBar may be null and can be replaced later through setProgressBar; webView must be
     * non-null before applySettings or setCallback is called.
     */
    public WebViewManager(ScrollWebView webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * 生成默认的请求头
     *
     * @return 默认请求头
     */
    public static Map<String, String> buildDefaultHeaders() {
        // The empty url takes the credential branch of buildHeaders, so these headers carry uid
        // and token whenever an account with uid above 0 is signed in.
        return buildHeaders("");
    }

    /**
     * 构建请求头，url 为空或匹配规则且用户已登录时附带 uid 和 token
     *
     * @param url post or get url
     * @return Headers
     */
    public static Map<String, String> buildHeaders(String url) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("version", AppInfoUtil.getString(R.string.app_ver_name));
        headers.put("appId", String.valueOf(AppContext.getAppId()));
        headers.put("platform", "android");
        headers.put("User-Agent", HttpHeaders.getUserAgent());
        headers.put("device", ApiRequests.urlEncode("android"));
        headers.put("machine", android.os.Build.BRAND);
        headers.put("versionCode", "" + AppInfoUtil.getVersionCode());
        headers.put("appId", String.valueOf(AppContext.getAppId()));
        headers.put("platform", "android");

        // The host is parsed only for a non-empty url; a string with no scheme and authority
        // parses to a null host, which then skips credentials.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(url) || (host != null && Pattern.compile("(.*\\.)?(portal|portaltest|app|webapp|appservice)[\\.](site|hub)[\\.]example|\\d{1,3}(\\.\\d{1,3}){3}").matcher(host).matches())) {
            if (AppContext.getInstance().getAccountUid() > 0) {
                headers.put("uid", String.valueOf(AppContext.getInstance().getAccount().getUid()));
                headers.put("token", String.valueOf(AppContext.getInstance().getAccount().getToken()));
            }
        }

        /**追加原有的deviceId*/
        if (!TextUtils.isEmpty(AppContext.getInstance().getDeviceCode())) {
            // deviceId is added for any non-empty device code, independently of the url check.
            headers.put("deviceId", AppContext.getInstance().getDeviceCode());
        }

        return headers;
    }

    /**
     * 针对不同的版本应用不同的layery type创建WebView
     * <p/>
     * Android 4.4及以上，使用LAYER_TYPE_HARDWARE，其余使用LAYER_TYPE_SOFTWARE来创建WebView
     *
     * @param webView 需要设置的WebView
     * @see android.os.Build.VERSION_CODES#KITKAT
     * @see View#LAYER_TYPE_SOFTWARE
     * @see View#LAYER_TYPE_HARDWARE
     */
    public static void applyLayerType(WebView webView) {
        if (webView == null) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.warn(TAG, "WebView is null");
            }
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Android 4.4以下默认不显示图片
     *
     * @param webView           WebView
     * @param blockNetworkImage 开始加载后不显示图片
     */
    public static void setupWebView(WebView webView, boolean blockNetworkImage) {
        // Only applyLayerType tolerates null; each later line here dereferences webView, so
        // callers must pass a non-null view.
        applyLayerType(webView);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT);
        // The cache mode is chosen once, from connectivity at setup time: online uses the default
        // policy, offline prefers cached content and falls back to the network.
        webSettings.setCacheMode(NetworkUtils.isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(StoragePaths.getTempDir());

        // While the flag is true, network images stay blocked until WebClient.onPageFinished
        // clears it on the first finished page.
        webSettings.setBlockNetworkImage(blockNetworkImage);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(false);

        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);

        // 缓存的控制
        webSettings.setDomStorageEnabled(true);
        // 支持http和https混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Appends to whatever user agent string is current, separated by one space, so each
        // further call adds the app agent again.
        appendUserAgent(webSettings);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    private static void appendUserAgent(WebSettings webSettings) {
        String ua = webSettings.getUserAgentString() + " " + ApiRequests.buildUserAgent();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(TAG, "ua = " + ua);
        }
        webSettings.setUserAgentString(ua);
    }

    /**
     * ChromeClient reads this field on each progress event, so a bar set here is used from the
     * next update on.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Runs setupWebView with this manager's current image flag, which is true until the first page
     * finishes.
     */
    public void applySettings() {
        setupWebView(webView, blockNetworkImage);
    }

    /**
     * The field is assigned before the clients are built because WebClient's constructor calls
     * callback.init with itself; each call installs new clients in place of earlier ones.
     */
    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
        webView.setWebViewClient(new WebClient(webView));
        webView.setWebChromeClient(new ChromeClient());
    }

    /**
     * Bridge-aware WebViewClient that does its own handling first, then relays each event to the
     * outer callback when one is set.
     */
    public class WebClient extends JsBridgeWebViewClient {

        public WebClient(WebView webView) {
            // The request bridge ties JavaScript requests to this manager's callback, and the
            // extra string argument goes to the base class; init runs only when a callback is
            // already set.
            super(webView, new WebManagerRequestBridge(WebViewManager.this), "showlargeimg_resource_cannotdelete/WebViewJavascriptBridge.js.txt");
            if (callback != null) {
                callback.init(this);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (callback != null) {
                callback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, "WebViewSwipyRefreshLayout MyWebViewClient onPageFinished");
            }
            // The first finished page unblocks network images so they load after the page itself;
            // the flag then stays false, so later pages skip this step.
            if (blockNetworkImage) {
                blockNetworkImage = false;
                webView.getSettings().setBlockNetworkImage(blockNetworkImage);
            }
            if (callback != null) {
                callback.onPageFinished(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, "WebViewSwipyRefreshLayout shouldOverrideUrlLoading url = " + url);
            }
            // The callback is asked first; if it returns true the base class is not consulted,
            // otherwise the base class decides.
            boolean intercepts = false;
            if (callback != null) {
                intercepts = callback.shouldOverrideUrlLoading(view, url);
            }
            return intercepts || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (callback != null) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Notify the host application that an SSL error occurred while loading a resource
         * To cancel the request, call handler.cancel(). To proceed with the loading, call handler.proceed(). Note that the decision may be retained for use in response to future SSL errors. The default behavior is to cancel the load.
         *
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (callback != null) {
                callback.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public void onScaleChanged(WebView view, float f, float f1) {
            // f is the old scale and f1 the new one, as the log below labels them; only the new
            // scale is passed to the ScrollWebView.
            super.onScaleChanged(view, f, f1);
            if (WebViewManager.this.webView != null) {
                WebViewManager.this.webView.setScale(f1);
            }
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(WebClient.class.getSimpleName(), "onScaleChanged oldScale = " + f + " newScale = " + f1);
            }
        }


        /**
         * Only logs the requested url; the base class still supplies the response.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(WebViewManager.class.getSimpleName(), "url = " + url);
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Chrome client that drives the optional progress bar and relays page chrome events to the
     * outer callback.
     */
    public class ChromeClient extends WebChromeClient {

        /**
         * Holds the custom-view callback from the latest onShowCustomView and hands it back on
         * hide; it stays null before Android 4.0 or before any show.
         */
        private CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(TAG, "WebViewSwipyRefreshLayout shouldOverrideUrlLoading newProgress = " + newProgress);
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
                callback.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                customViewCallback = callback;
            }
            // Inside this method the parameter named callback shadows the outer field, so the
            // outer callback is reached through WebViewManager.this.
            if (WebViewManager.this.callback != null) {
                WebViewManager.this.callback.onShowCustomView(view, callback);
            }
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // No parameter shadows the field here, so callback is the outer one; the stored
            // custom-view callback is passed on and may be null.
            if (callback != null) {
                callback.onHideCustomView(customViewCallback);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The alert is confirmed at once and true returned, so the page's alert call returns
            // without the WebView showing a dialog; the callback only hears of it afterwards.
            result.confirm();
            if (callback != null) {
                callback.onJsAlert(view, url, message, result);
            }
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (callback != null) {
                callback.onReceivedTitle(view, title);
            }
        }
    }

    /**
     * Event sink for both clients and the request bridge; init arrives first, with the bridge
     * client, before that client can report any page event.
     */
    public interface WebViewCallback {

        void init(JsBridgeWebViewClient webViewJavascriptBridge);

        void request(Object data, JsBridgeWebViewClient.ResponseCallback handler);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView(WebChromeClient.CustomViewCallback customViewCallback);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    }
}
