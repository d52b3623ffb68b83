/*
 * The home page's web tab. The base WebViewFragment loads the "url" argument, and this class adds
 * the "title" argument to the title bar.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.os.Bundle;

/**
 * 首页"网页"标签：加载配置的链接，标题栏显示配置的标题
 */
public class WebViewFragment extends com.zallarix.ccplayer.base.WebViewFragment {

    private String title;

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The title is set only when the title bar exists and a title was given. Otherwise, the
        // base class's title stays.
        if (mTitleBar != null && title != null) {
            mTitleBar.setTitle(title);
        }
    }
}
