/*
 * Shows a web page as one tab in the tabbed pager, handing its URL to the web fragment base under
 * the "url" argument. The tab interface methods do nothing, so this tab never refreshes, scrolls
 * or reports a category, and sharing yields an empty message.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.os.Bundle;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.home.fragments.HeroWebFragment;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;

public class PrAboutFragment extends HeroWebFragment implements TabViewPagerHelper.TabFragment {
    public static PrAboutFragment newInstance(String url) {
        // Keeping the URL in the arguments bundle lets it survive when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putString("url", url);
        PrAboutFragment fragment = new PrAboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void listToTop() {

    }

    @Override
    public void setPullRefreshEnable(boolean enable) {

    }

    @Override
    public void refresh(int from, TabViewPagerHelper.ICategory category, boolean first, boolean fromTabView) {

    }

    @Override
    public void initData(int from, TabViewPagerHelper.ICategory category, boolean firstLoading) {

    }

    /**
     * No category is reported, so callers of getCategory must handle null for this tab.
     */
    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return null;
    }

    @Override
    public ShareMsg getShareMsg(int index) {
        return new ShareMsg();
    }
}
