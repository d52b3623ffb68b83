/*
 * Screen that shows a web page in a WebView and links page scripts to app actions. Static open
 * methods route a URL: mqq or weixin URLs from the splash path go to the splash helper, links
 * LinkClickableSpan handles go there, and the rest start this activity with URL, title and flags
 * as extras. getIntentData reads those extras, findView builds the strategy presenter that
 * supplies share data, and bindData sets up the WebView and loads the page, or hands a mqq or
 * weixin URL to its app and finishes. Page scripts reach handlers registered by name in init.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseWebViewActivity;
import com.zallarix.ccplayer.cache.ThirdPartyKeys;
import com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper;
import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.community.IGameStrategyDetailView;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.shares.ThirdPartyShareActivity;
import com.zallarix.ccplayer.servicemodules.story.activities.StoryPostActivity;
import com.zallarix.util.ApkDownloader;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;
import com.zallarix.util.LinkClickableSpan;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.WebViewManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WebActivity extends BaseWebViewActivity implements IGameStrategyDetailView {


    private String url;
    /**
     * When true, http links clicked in the page reload in this WebView; when false they fall
     * through to the other checks in shouldOverrideUrlLoading.
     */
    private boolean overrideUrlLoading = true; // 是否重写链接点击
    /**
     * Null until findView runs; init, the share button and getShareMsg all call it.
     */
    private GameStrategyDetailPresenter strategyPresenter;
    private boolean share;

    /**
     * The overloads fill defaults: empty title, isFromSplash 0, clearTimers and link override
     * true, share and version tips false.
     */
    public static void open(Context context, String url) {
        open(context, url, "");
    }

    public static void open(Context context, String url, String title) {
        open(context, url, title, 0);
    }

    public static void openWithShare(Context context, String url, String title) {
        open(context, url, title, 0, true, true, true);
    }

    public static void open(Context context, String url, String title, int isFromSplash) {
        open(context, url, title, isFromSplash, true, true);
    }


    public static void openWithTimers(Context context, String url, boolean clearTimers) {
        openWithTimers(context, url, clearTimers, 0);
    }

    /**
     * Same defaults, but clearTimers comes from the caller and the title is empty.
     */
    public static void openWithTimers(Context context, String url, boolean clearTimers, int isFromSplash) {
        open(context, url, "", isFromSplash, clearTimers, true);
    }

    /**
     * Lets the caller turn off in-page link overriding.
     */
    public static void openWithTitle(Context context, String url, String title, boolean overrideUrlLoading) {
        open(context, url, title, 0, true, overrideUrlLoading);
    }

    public static void open(Context context, String url, String title, int isFromSplash, boolean clearTimers,
                            boolean shouldOverrideUrlLoading) {
        open(context, url, title, isFromSplash, clearTimers, shouldOverrideUrlLoading, false);
    }

    public static void open(Context context, String url, String title, int isFromSplash,
                            boolean clearTimers, boolean shouldOverrideUrlLoading, boolean share) {

        open(context, url, title, isFromSplash, clearTimers, shouldOverrideUrlLoading, share, false);

    }

    /**
     * A null or empty URL does nothing. With isFromSplash above 0, a mqq or weixin URL goes to the
     * splash helper instead. Otherwise LinkClickableSpan gets the first chance, and this activity
     * starts only when it reports the link unhandled.
     */
    public static void open(Context context, String url, String title, int isFromSplash,
                            boolean clearTimers, boolean shouldOverrideUrlLoading, boolean share, boolean showVersionTips) {

        if (!TextUtils.isEmpty(url)) {
            if (isFromSplash > 0 && isThirdPartyScheme(url)) {
                SplashSwitchControlHelper.switchToNextActivity2(context, url, false);
            } else {
                boolean handled = LinkClickableSpan.handleLinkWithPosition(context, url, isFromSplash, showVersionTips);
                if (!handled) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);

                    intent.putExtra("isFromSplash", isFromSplash);
                    intent.putExtra("clearTimers", clearTimers);
                    intent.putExtra("shouldOverrideUrlLoading", shouldOverrideUrlLoading);
                    intent.putExtra("share", share);
                    context.startActivity(intent);
                    // Opening from the splash path finishes the calling screen, so the context
                    // must then be an Activity.
                    if (isFromSplash > 0) {
                        ((Activity) context).finish();
                    }
                }
            }
        }
    }

    /**
     * Starts this activity directly, without the empty check or link handling. Title, override and
     * share extras are absent, so getIntentData falls back to an empty title, override on and
     * share off.
     */
    public static void openPlain(Context context, String url, boolean clearTimers, int isFromSplash) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isFromSplash", isFromSplash);
        intent.putExtra("clearTimers", clearTimers);
        context.startActivity(intent);
    }


    /**
     * The URL must be non-null; matching is by prefix only, so any string starting with mqq or
     * weixin counts.
     */
    public static boolean isThirdPartyScheme(String url) {
        return url.startsWith("mqq") || url.startsWith("weixin");
    }

    /**
     * Returns true for any mqq or weixin URL, whether the app was launched or only a toast shown,
     * so callers treat the URL as consumed either way. Other URLs, and empty ones, return false.
     */
    public static boolean openThirdPartyApp(Context mContext, String url) {

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("mqq")) {
                if (ThirdPartyShareActivity.isQqInstalled(mContext)) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    ToastUtil.show("请先下载安装QQ");
                }
                return true;
            }
            if (url.startsWith("weixin")) {
                // The API object is built from the configured app id and is used here only to ask
                // whether the app is installed.
                IWXAPI weixinApi = WXAPIFactory.createWXAPI(mContext, ThirdPartyKeys.getWeixinAppId(), true);
                if (weixinApi.isWXAppInstalled()) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    ToastUtil.show("请先下载安装微信");
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void handleLeftButtonClicked() {
        onBackPressed();
        backAnim();
    }


    @Override
    protected void findView() {
        // The presenter gets the current title and url for both of its page fields; the other
        // arguments are zeros and empty strings.
        strategyPresenter = new GameStrategyDetailPresenter(0, 0, 0, mTitle, "", url, url, "", 0, 0, this);

        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        int color = AppConfigManager.getInstance().getThemeColor();
        mTitleBar.setRightImage(R.drawable.btn_share_nor);

        // Tints the share icon with the configured theme color.
        mTitleBar.getRightImage().setColorFilter(color);
    }

    @Override
    protected void handleRightButtonClicked() {
        showShareDialog(strategyPresenter.getFilterStr());
    }

    @Override
    protected void bindData() {
        super.bindData();


        WebView webView = mWebView;
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setBuiltInZoomControls(false); //不显示webview缩放按钮
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // A mqq or weixin URL never loads here: its app is started or a toast shown, and this
        // screen closes before the download listener and headers are set up.
        if (openThirdPartyApp(this, url)) {
            finish();
            return;
        }
        webView.setDownloadListener(new WebDownloadListener(this));

        if (!(url.startsWith("file://") || url.startsWith("http"))) {
            url = "http://" + url;
        }

        Map<String, String> extraHeaders = WebViewManager.buildHeaders(url);
        webView.loadUrl(url, extraHeaders);
        // A title from the intent shows at once; otherwise the title bar waits for the page
        // callbacks.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleBar.setTitle(mTitle);
        }

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Only stores the page title; the bar is updated in onPageFinished from view.getTitle().
        mTitle = title;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        setTitleBarTitle(view.getTitle());

    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // While loading, the title bar shows the URL, and onPageFinished replaces it with the
        // document title.
        setTitleBarTitle(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true tells the WebView the app took the link. http links reload here when
        // override is on, and mqq or weixin links go to their apps. Otherwise the base class
        // decides, and false lets the WebView load the link itself.
        boolean result = true;
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("HomeActivity", getClassSimpleName() + " shouldOverrideUrlLoading url = " + url);

        if (url.startsWith("http") && overrideUrlLoading) {
            view.loadUrl(url);
        } else if (openThirdPartyApp(this, url)) {
            // 已交由第三方应用处理
        } else if (!super.shouldOverrideUrlLoading(view, url)) {
            result = false;
        }
        return result;
    }

    @Override
    public void init(final JsBridgeWebViewClient jsBridge) {
        super.init(jsBridge);
        // Drops any handlers registered so far, including any from super.init, so only the
        // presenter's handlers and the four below respond.
        jsBridge.clear();
        strategyPresenter.init(jsBridge);

        // These names are the ones page scripts must use to reach each handler.
        jsBridge.register("ClickArticleUrl", new WebArticleUrlHandler(this));
        jsBridge.register("downloadApk", new DownloadApkCallback(this));
        jsBridge.register("createGame", new CreateGameCallback(this));
        jsBridge.register("joinStoryActivity", new JoinStoryCallback(this));
    }


    public static void startApkDownload(String urlStr) {
        // Shows a downloading toast, then passes the URL to the ApkDownloader singleton.
        ToastUtil.show(AppInfoUtil.getString2(R.string.downloading_apk));
        ApkDownloader.getInstance().download(urlStr);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        url = intent.getStringExtra("url");
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "URL = " + url);
        }
        // Missing extras default to clearTimers true, override true and share false. A null title
        // becomes an empty string so later isEmpty and setTitle calls get a string.
        setClearTimes(intent.getBooleanExtra("clearTimers", true));
        overrideUrlLoading = intent.getBooleanExtra("shouldOverrideUrlLoading", true);
        share = intent.getBooleanExtra("share", false);
        mTitle = intent.getStringExtra("title");

        if (mTitle == null) {
            mTitle = "";
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDownResult;
        // Back first steps back through WebView history; only the first event of a held key
        // counts, and repeats, other keys or an empty history go to the base class.
        if (mWebView != null && mWebView.canGoBack()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            mWebView.goBack();
            onKeyDownResult = true;

        } else {
            onKeyDownResult = super.onKeyDown(keyCode, event);
        }

        return onKeyDownResult;
    }



    @Override
    public void requestData() {
        loadUrl(url);
    }

    @Override
    public void hideBody() {
        // The presenter hides or shows the whole swipe-refresh container through these two
        // methods.
        this.swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * This and the other empty interface methods below have no effect on this screen.
     */
    @Override
    public void onGetCommentNumSuccess() {

    }


    @Override
    public void showBody() {
        this.swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void refreshCommentNumView(int num) {

    }


    @Override
    public void updateTitle(int tabCount) {

    }

    /**
     * Always reports type 0 and, below, a scroll position of 0.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void showShareDialog(String[] filterStr) {
        new ShareDialog(this, filterStr, this).show();
    }

    @Override
    public int getWebScrollY() {

        return 0;
    }

    @Override
    public void setViews(String content) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setImage(String path, String imgArray) {

    }

    @Override
    public void updatePlayLink(String clickUrl) {

    }

    @Override
    public void updateInformationSpecialCarouselInfo(boolean collection, int id) {

    }

    @Override
    public void updateFavor(int favorCount, int type, int specialId) {

    }

    @Override
    public void showDict() {

    }

    @Override
    public void videoComment(int num) {

    }

    @Override
    public ShareMsg getShareMsg(int shareType) {

        // When the presenter has no title, the title bar text is used: the document title after
        // loading, or the URL while loading.
        ShareMsg shareMsg = strategyPresenter.getShareMsg(shareType);
        if (TextUtils.isEmpty(shareMsg.title)) {
            shareMsg.title = mTitleBar.getTitleTv().getText().toString();
        }

        return shareMsg;
    }

    /**
     * A bound account goes straight to the story post screen with its uid. Other accounts get a
     * dialog whose button opens binding settings for this activity id.
     */
    void openStoryPost(int activityId) {
        AppContext appContext = AppContext.getInstance();
        Account account = appContext.getAccount();
        if(account.isBind()) {
            StoryPostActivity.start(this, account.getUid(), activityId);
        } else {
            String msg = getString(R.string.msg_bind_phone_story);
            String positiveBtn = getString(R.string.bind_phone_now);
            showCommonDialog(msg, positiveBtn, new BindPhoneClickListener(this, activityId));
        }
    }
}
