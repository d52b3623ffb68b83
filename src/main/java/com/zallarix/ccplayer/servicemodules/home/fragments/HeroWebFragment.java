/*
 * A web-page tab of the special topic page. It loads its URL through the base WebViewFragment and
 * takes part in the tab helper's TabFragment calls. HeroWebTouchListener keeps the touch positions
 * in downY, lastX, and lastY, and calls setVerticalScrolling so the header container does not take
 * over the page's own vertical drags.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.os.Bundle;
import android.view.ViewParent;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.WebViewFragment;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;

/**
 * 英雄/专区页里的网页标签：加载参数 "url"。竖向滑动网页时，外层的头部翻页容器不截取触摸。
 */
public class HeroWebFragment extends WebViewFragment implements TabViewPagerHelper.TabFragment {

    private TabViewPagerHelper.ICategory category;
    /**
     * These touch positions are package-visible so HeroWebTouchListener can read and update them
     * between events.
     */
    float downY;
    float lastX;
    float lastY;

    public static HeroWebFragment newInstance(String url) {
        HeroWebFragment fragment = new HeroWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListener() {
        super.setListener();
        webView.setOnTouchListener(new HeroWebTouchListener(this));
    }

    void setVerticalScrolling(boolean verticalScrolling) {
        // When vertical scrolling ends, the last position is reset to 0, so the next gesture
        // starts from a clean state.
        if (!verticalScrolling) {
            lastX = 0;
            lastY = 0;
        }
        ViewParent parent = webView == null ? null : webView.getParent();
        if (parent != null) {
            // Passing true stops the parent from intercepting the following touch events, so the
            // web page keeps the drag. Passing false gives those events back to the parent.
            parent.requestDisallowInterceptTouchEvent(verticalScrolling);
        }
    }

    /**
     * Takes the title and URL of the page currently shown. Before the web view exists, both stay
     * unset and only the action is filled in.
     */
    public ShareMsg getShareMsg(int actionType) {
        ShareMsg shareMsg = new ShareMsg();
        if (webView != null) {
            shareMsg.title = webView.getTitle();
            shareMsg.url = webView.getUrl();
        }
        shareMsg.action = actionType;
        return shareMsg;
    }

    @Override
    public void initData(int gId, TabViewPagerHelper.ICategory category, boolean forceRefresh) {
        // The category is stored so getCategory can match this fragment in the parent's
        // getFragmentFromCache.
        this.category = category;
    }

    /**
     * The tab keeps the page it has loaded; selecting it again does not reload it.
     */
    @Override
    public void refresh(int gId, TabViewPagerHelper.ICategory category, boolean forceRefresh, boolean selected) {
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    @Override
    public void listToTop() {
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
    }
}
