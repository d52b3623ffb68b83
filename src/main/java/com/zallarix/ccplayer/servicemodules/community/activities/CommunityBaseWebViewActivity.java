/*
 * Hosts a WebView for community pages and gives subclasses hooks for pull-to-refresh, load-more,
 * URL interception and events raised by page scripts. findView looks up the views and bindData
 * then configures the WebView. Page loads pass through CommunityWebViewClient, which unblocks
 * network images once a page finishes and offers each clicked URL to interceptJsEvent first.
 * Scripts call back through the JSInterface bridge, whose events are parsed and handed to
 * handleJSEvent on the UI thread. Native code talks back by running javascript: URLs through
 * exeJavaScript, as the floor-favor toggle does after each server reply.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFloorFavor;
import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.html5.Html5Helper;
import com.zallarix.ccplayer.servicemodules.html5.model.JEventResult;
import com.zallarix.ccplayer.servicemodules.multiprocess.ServiceManager;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ActivityUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.popmenu.PopMenuItem;
import com.zallarix.widget.popmenu.PopMenuWindow;
import com.zallarix.widget.pullwebview.PullToRefreshLayout;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.GsonCallbacks;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.orangegangsters.github.swiperefreshlayout.library.WebViewManager;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityBaseWebViewActivity extends TitleBarActivity {
    protected PullToRefreshLayout pullToRefreshLayout;
    protected WebView mWebView;
    /**
     * Set only when onPause actually reached mWebView.onPause, so onResume calls WebView.onResume
     * only after a matching pause.
     */
    private boolean isOnPause = false;
    private final int ID_COPY = 1;
    private final int ID_DELETE = 2;
    /**
     * Cached between long presses and reused while it reports isShowingFor the requested style;
     * otherwise a new popup replaces it.
     */
    private PopMenuWindow longChickQuickAction;

    /**
     * 点赞
     */
    SparseArray<Boolean> favorSignSparseArray = new SparseArray<Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterActivity in onDestroy.
        ServiceManager.getInstance().registerActivity(this);
    }

    @Override
    protected void findView() {
        super.findView();

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // The refresh layout is optional; refreshComplete and loadMoreComplete repeat this null
        // check, so layouts without refresh_view still work.
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setOnPullListener(new MyPullListener());
        }
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Runs after findView, which must already have assigned mWebView, because initWebView uses
        // it without a null check.
        initWebView();
    }

    /**
     * 初始化webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebViewManager.applyLayerType(mWebView);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setVerticalScrollBarEnabled(false);//取消右边的滚动条
        mWebView.setHorizontalScrollBarEnabled(false);//取消底边的滚动条
        mWebView.setWebViewClient(new CommunityWebViewClient());
        mWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color));
        // Page scripts reach getEventParam and getJsMethodResult through the name "jsInterface".
        mWebView.addJavascriptInterface(new JSInterface(), "jsInterface");

        WebSettings settings = mWebView.getSettings();
        // Automatic image loading depends on the API level, but network images are blocked just
        // below in every case. onPageFinished lifts that block, so page text renders before remote
        // images are fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setBlockNetworkImage(true);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否支持放大
        settings.setSupportZoom(false);
        // 设置默认使用布局样式
        settings.setUseWideViewPort(false);
        // 设置默认占满屏幕
        settings.setLoadWithOverviewMode(true);
        // 支持加载本地文件
        settings.setAllowFileAccess(true);
        // 支持使用dom存储
        settings.setDomStorageEnabled(true);
        // Reads the platform default user agent first and prepends a fixed prefix, so the default
        // content is kept.
        settings.setUserAgentString("youxin/" + settings.getUserAgentString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 适配5.0不允许http和https混合使用情况
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setAllowUniversalAccessFromFileURLs(false);

    }

    protected void loadUrl(String url) {
        // exeJavaScript builds its headers the same way, through WebViewManager.buildHeaders.
        Map<String, String> headers = WebViewManager.buildHeaders(url);
        mWebView.loadUrl(url, headers);
    }

    @Override
    protected void handleLeftButtonClicked() {

        // The title-bar back button walks back through WebView history and only leaves the
        // activity once there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
        } else {
            super.handleLeftButtonClicked();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is consumed while the WebView has history. In every other case handled is
        // still false below, so the result is the superclass's.
        if ((mWebView != null) && mWebView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            mWebView.goBack();
            handled = true;
            return handled;
        }

        return super.onKeyDown(keyCode, event) || handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A failure while pausing the WebView is only logged, when logging is enabled, and never
        // stops the activity's own pause.
        try {
            if (mWebView != null) {
                mWebView.onPause();
                isOnPause = true;
            }

        } catch (Exception exception) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", exception);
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
                // Runs on every resume, not only after a recorded pause. WebView timers are global
                // to the process, so this affects all WebViews.
                mWebView.resumeTimers();
            }

        } catch (Exception exception) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", exception);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // destroyWebView nulls mWebView, so later calls to exeJavaScript, onPause and onResume
        // skip the WebView through their null checks.
        if (mWebView != null) {
            destroyWebView();
        }
        isOnPause = false;

        ServiceManager.getInstance().unregisterActivity(this);
    }

    /**
     * Clears the window's decor view first so the WebView is detached from the hierarchy. It then
     * stops loading, clears history, destroys the WebView and drops the reference.
     */
    public void destroyWebView() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();

        if (mWebView != null) {

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            mWebView.destroyDrawingCache();
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public class CommunityWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifts the image block set in initWebView, then hands over to the overridable
            // page-finished hook.
            view.getSettings().setBlockNetworkImage(false);
            webOnPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HTML5", "shouldOverrideUrlLoading s=" + url);
            }
            // The subclass hook gets the first say. If it returns false, the default WebViewClient
            // result lets the WebView load the URL itself.
            return webShouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Forwards both pull gestures to the overridable pullDownToRefresh and pullUpToLoadMore.
     * Subclasses end the animations with refreshComplete and loadMoreComplete.
     */
    public class MyPullListener implements PullToRefreshLayout.OnPullListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            pullDownToRefresh();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout1) {

            pullUpToLoadMore();
        }

    }

    protected void refreshComplete() {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.finishRefresh(0);
        }
    }

    protected void loadMoreComplete() {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.finishLoadMore(0);
        }
    }

    /**
     * Empty defaults; subclasses that support refreshing or paging override them.
     */
    protected void pullDownToRefresh() {

    }

    protected void pullUpToLoadMore() {

    }

    public void webOnPageFinished(WebView view, String url) {
        // Each finished page gets the script built by Html5Helper.buildPageFinishedScript.
        exeJavaScript(Html5Helper.buildPageFinishedScript());
    }

    public boolean webShouldOverrideUrlLoading(WebView view, String url) {
        // With the default interceptJsEvent, which returns false, no URL is intercepted.
        return interceptJsEvent(url);
    }

    /**
     * Without a delete delegate the style is 1 and the menu holds only Copy. With one the style is
     * 3 and Delete is added, so the two kinds of menu are never mixed up when the cached popup is
     * reused.
     */
    public void showLongClickQuickAction(View v,int postId, String content,
                                         PostBarControlUtil.PostBarDeleteDelegate postBarDeleteDelegate) {
        int animStyle = 1;
        if (postBarDeleteDelegate != null) {
            animStyle = 3;
        }
        if (longChickQuickAction == null || !longChickQuickAction.isShowingFor(animStyle)) {
            List<PopMenuItem> popMenuItems = new ArrayList<PopMenuItem>();
            popMenuItems.add(new PopMenuItem(ID_COPY, AppInfoUtil.getString2(R.string.copy), null, 0));
            if (postBarDeleteDelegate != null) {
                popMenuItems.add(new PopMenuItem(ID_DELETE, AppInfoUtil.getString2(R.string.delete), null, 0));
            }

            longChickQuickAction = new PopMenuWindow(this, ScreenUtil.dipToPx(230.0F), 1);
            longChickQuickAction.setOutsideTouchable(true);
            longChickQuickAction.setAnimStyle(animStyle);
            longChickQuickAction.setItems(popMenuItems);
        }

        // Per-press data is stored on the popup and read back by the listener, so a reused popup
        // acts on the latest press.
        longChickQuickAction.put("content", content);
        if (postBarDeleteDelegate != null) {
            longChickQuickAction.put("deleteId",postId);
            longChickQuickAction.put("delegate", postBarDeleteDelegate);
        }
        // The listener is replaced on each call, so it never reads stale data from an earlier
        // press.
        longChickQuickAction.setOnItemClickListener(new PopMenuWindow.OnItemClickListener() {
            @Override
            public void onItemClick(PopMenuWindow menu, View v, int position, int id) {
                switch (id) {
                    case ID_COPY:
                        String copy = (String) menu.get("content");
                        if (copy != null) {
                            copy(copy);
                        }
                        break;
                    case ID_DELETE:
                        // Delete exists only when a delegate was passed, and that same call stored
                        // deleteId and delegate, so both keys are present here.
                        int deleteId = (Integer) menu.get("deleteId");
                        PostBarControlUtil.PostBarDeleteDelegate postBarDeleteDelegate= (PostBarControlUtil.PostBarDeleteDelegate) menu.get("delegate");
                        postBarDeleteDelegate.delete(deleteId);
                        break;
                }
            }
        });
        try {
            // Shown centered over the pressed view's parent. Any Throwable is swallowed, and a
            // BadTokenException, raised when the window token is no longer valid, also logs a
            // warning.
            longChickQuickAction.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
        } catch (Throwable throwable) {
            if (throwable instanceof WindowManager.BadTokenException) {
                AppLogger.warn("帖子", "未知错误导致 showLongChickQuickAction parentView=" + v);
            }

            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", throwable);
            }
        }
    }

    /**
     * Puts the text on the clipboard as plain text with no label, then confirms it with a toast.
     */
    final void copy(String str) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, str);
        clipboardManager.setPrimaryClip(clipData);

        ToastUtil.show(getContext(), AppInfoUtil.getString2(R.string.msg_copy_success));
    }


    /**
     * JavascriptInterface methods are called on a WebView background thread, not the UI thread.
     * That is why getEventParam passes the parsed event to the UI thread before handling it.
     */
    protected class JSInterface {
        /**
         * html5 根据传给html的事件,将参数反馈给native
         *
         * @param eventName 事件名
         * @param result    事件结果
         */
        @android.webkit.JavascriptInterface
        public void getEventParam(String eventName, String result) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HTML5", "JSInterface getEventParam eventName=" + eventName + ",result=" + result);
            }
            // The JSON carries only the result, so the event name from the separate argument is
            // set on the parsed object.
            final JEventResult eventResult = GsonCallbacks.parseJson(result, JEventResult.class);
            eventResult.setEventName(eventName);
            // handleJSEvent always runs on the UI thread, where a subclass override may touch
            // views or call exeJavaScript.
            TaskManager.runUIDelayed(new Runnable() {
                @Override
                public void run() {
                    handleJSEvent(eventResult);
                }
            });
        }


        /**
         * H5反馈js调用后的返回数据
         *
         * @param result 返回数据
         */
        @android.webkit.JavascriptInterface
        public void getJsMethodResult(String result) {
            // Only logged; no subclass hook receives this result.
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HTML5", "JSInterface getJsMethodResult result=" + result);
            }

        }

    }

    /**
     * No-op default; subclasses override it to react to events from page scripts.
     */
    protected void handleJSEvent(JEventResult eventResult) {
    }

    protected boolean interceptJsEvent(String url) {
        return false;
    }

    /**
     * 查看用户信息
     *
     * @param uid 用户id
     */
    protected void startToUserActivity(int uid) {

        // Opens the profile screen for any uid except 10001, for which nothing happens.
        if (uid != 10001) {
            VisitUserDetailActivity.start(this, uid);
        }
    }

    /**
     * Runs a script by loading it as a javascript: URL through the same header-building path as
     * loadUrl. It does nothing after the WebView is destroyed.
     */
    protected void exeJavaScript(String js) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HTML5", "exeJavaScript js=" + js);
        }
        if (mWebView != null) {
            Map<String, String> headers = WebViewManager.buildHeaders(js);
            mWebView.loadUrl(js, headers);
        }
    }

    protected void setJsEmojiPath() {
        // Sets the page's global L.emojiPath to a relative path.
        exeJavaScript("javascript:(function() { L.emojiPath = '../emoji/';})()");
    }

    public void makeFloorFavor(final int pos, final Recommend recommend) {
        // Keeps one in-flight flag per floor position. For example, tapping pos 3 sets the flag
        // and sends a request, and a second tap before the reply returns here. Both success and
        // failure clear the flag, so the next tap sends a new request.
        if (favorSignSparseArray.get(pos) == null || favorSignSparseArray.get(pos) == false) {
            favorSignSparseArray.put(pos, true);
        } else {
            return;
        }

        // The current isMyCandy state picks the request: cancelPwFc if the floor is already
        // favored, postPwFc otherwise.
        if (recommend.isMyCandy()) {
            ApiRequests.cancelPwFc(this, pos, 4, new JsonCallback<LzyResponse<PwFCWrapper>>() {
                @Override
                public void onSuccess(LzyResponse<PwFCWrapper> pwFCWrapperResponse, Call call, Response response) {
                    favorSignSparseArray.put(pos, false);
                    PwFCWrapper pwFCWrapper = pwFCWrapperResponse.getData();
                    // The server's state and count overwrite the local Recommend before the page
                    // is updated, so the page shows what the server reports. The EventBus event
                    // then carries the same values to other subscribers.
                    recommend.setIsMyCandy(pwFCWrapper.getIsMyFavor());
                    recommend.setCandyNum(pwFCWrapper.getTotalCount());
                    exeJavaScript(Html5Helper.updateFloorFavor(pos, recommend.getCandyNum(), recommend.getIsMyCandy()));

                    EventBus.getDefault().post(EBFloorFavor
                            .getInstance(pwFCWrapper.getTargetId(), pwFCWrapper.getIsMyFavor(),
                                    pwFCWrapper.getTotalCount()));


                }


                @Override
                public void onFailure(LzyResponse<PwFCWrapper> response, Call call, Response rawResponse) {
                    // A failed request leaves recommend and the page unchanged and only shows a
                    // toast.
                    favorSignSparseArray.put(pos, false);
                    ToastUtil.show(getContext(), "取消点赞失败");
                }
            });

        } else {
            ApiRequests.postPwFc(this, pos, 4, new JsonCallback<LzyResponse<PwFCWrapper>>() {
                @Override
                public void onSuccess(LzyResponse<PwFCWrapper> pwFCWrapperResponse, Call call, Response response) {

                    favorSignSparseArray.put(pos, false);
                    PwFCWrapper pwFCWrapper = pwFCWrapperResponse.getData();
                    recommend.setIsMyCandy(pwFCWrapper.getIsMyFavor());
                    recommend.setCandyNum(pwFCWrapper.getTotalCount());
                    exeJavaScript(Html5Helper.updateFloorFavor(pos, recommend.getCandyNum(), recommend.getIsMyCandy()));


                    // Only the favoring branch shows the server's description; cancelling shows no
                    // success toast.
                    GameStrategyDetailPresenter.showToast(pwFCWrapperResponse.getDesc());

                    //更新Eb
                    EventBus.getDefault().post(EBFloorFavor
                            .getInstance(pwFCWrapper.getTargetId(), pwFCWrapper.getIsMyFavor(),
                                    pwFCWrapper.getTotalCount()));
                }


                @Override
                public void onFailure(LzyResponse<PwFCWrapper> response, Call call, Response rawResponse) {

                    // As with cancelling, failure only frees the position and shows a toast.
                    favorSignSparseArray.put(pos, false);
                    ToastUtil.show(getContext(), "点赞失败");
                }
            });
        }

    }


}
