/*
 * Shows the service agreement page in the base class's WebView, with the WebView app cache kept in
 * the app's cache directory. Each load, including links the page navigates to, picks a cache mode
 * from network availability. The screen opens with a bottom slide, and backAnim plays the reverse
 * slide.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zallarix.ccplayer.base.BaseWebViewActivity;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class SettingAboutRightsActivity extends BaseWebViewActivity {

    public static void start(Activity context){
        Intent intent = new Intent(context,SettingAboutRightsActivity.class);
        context.startActivity(intent);
        // The transition must be set right after startActivity for it to apply to this launch.
        context.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about_rights_activity);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
    }


    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString(R.string.youxin_service_agreement));
        mTitleBar.setLeftImage(R.drawable.top_icon_close);
        setClearCache(false);

        // 开启缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        // The WebView app cache lives in the app's own cache directory.
        mWebView.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());

        loadPageWithCache("http://app.example/v1/agreement");

    }

    private void loadPageWithCache(String page) {
        // Online, pages load normally. Offline, a cached copy is used when one exists, so a page
        // seen before can still show without a network.
        if (NetworkUtils.isNetworkAvailable()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mWebView.loadUrl(page);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every followed link goes through loadPageWithCache, so its cache mode is chosen fresh
        // for the current network state.
        loadPageWithCache(url);
        return false;
    }

    @Override
    public void requestData() {
        // The base class's loadUrl is used here, not loadPageWithCache.
        loadUrl("http://app.example/v1/agreement");
    }


    @Override
    public void hideBody() {
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBody() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void backAnim() {
        // When hosted inside a parent activity, the transition is applied on the parent. It slides
        // in from the top and out to the bottom, reversing start.
        Activity parent = getParent();
        if (parent != null)
            parent.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        else
            overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);

    }
}
