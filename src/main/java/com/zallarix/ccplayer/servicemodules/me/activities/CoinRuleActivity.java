/*
 * Shows the coin rule page in a web view with app caching turned on, and picks the cache mode from
 * the network state. bindData sets the title, points the app cache at the context's cache
 * directory and loads the rule URL through loadPage. requestData loads the same URL through the
 * base class's loadUrl, which skips loadPage's cache-mode choice. hideBody and showBody toggle the
 * swipe refresh container.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseWebViewActivity;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class CoinRuleActivity extends BaseWebViewActivity {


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
		setTitleBarTitle(AppInfoUtil.getString2(R.string.currency_rule));
		setClearCache(false);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
		loadPage(ApiUrls.getCoinRuleUrl());
	}
	
	/**
	 * The cache mode is set before loadUrl, so this load already uses the mode chosen for the
	 * current network state.
	 */
	private void loadPage(String url) {
        if (NetworkUtils.isNetworkAvailable()) {
            // 有网络时使用默认缓存策略
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 无网络时优先使用缓存
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.loadUrl(url);
    }

	@Override
	public void requestData() {
		loadUrl(ApiUrls.getCoinRuleUrl());
	}
	@Override
	public void hideBody(){
		swipeRefreshLayout.setVisibility(View.GONE);
	}

	@Override
	public void showBody() {
		swipeRefreshLayout.setVisibility(View.VISIBLE);
	}
	
}
