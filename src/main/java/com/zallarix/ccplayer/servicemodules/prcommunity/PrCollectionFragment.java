package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.os.Bundle;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the server-driven tabs of PrFragment with two fixed tabs: a collection list and an
 * about page. loadFirstPage builds these tabs locally, and createFragment maps each tab key to its
 * fragment.
 */
public class PrCollectionFragment extends PrFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    public void bindEmptyView() {
        List<TabViewPagerHelper.ICategory> categories = new ArrayList<>(2);
        // Keys 0 and 1 are what createFragment switches on.
        categories.add(new YXCategory(0, "我的收藏"));
        categories.add(new YXCategory(1, "关于PR社破解版"));
        tabHelper.initFragments(0, categories, true);
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory category) {
        // Only key 0 gets the collection list; any other key falls through to the about page.
        if (category.getKey() == 0) {
            return PrMyCollectionListFragment.newInstance();
        }
        return PrAboutFragment.newInstance(ApiUrls.getAboutUrl());
    }

    @Override
    public void loadFirstPage() {
        // No category request is made; the two fixed tabs are built instead.
        bindEmptyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
