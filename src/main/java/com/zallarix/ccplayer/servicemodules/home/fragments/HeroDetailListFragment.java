/*
 * One article-list tab of the special topic page. It reuses the home feed list, paging, and
 * callbacks of YouXinPageFragment, but sends each page request with the topic id kept in listId
 * and the tab's category id.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.os.Bundle;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TabViewPagerHelper;

/**
 * 专区（英雄）页里一个栏目的文章列表：与首页资讯列表相同，按专区 id 和栏目 id 取数据
 */
public class HeroDetailListFragment extends YouXinPageFragment {

    private int listId;

    /**
     * HeroFragment passes the special topic id as listId. isLoadDataWhenInit is set true so the
     * base list loads its data as soon as it starts.
     */
    public static HeroDetailListFragment newInstance(int listId, TabViewPagerHelper.ICategory category) {
        HeroDetailListFragment fragment = new HeroDetailListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putBoolean("isLoadDataWhenInit", true);
        args.putInt("listId", listId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // listId is read here, before any loadPage call, so every request carries the topic
            // id. Without arguments it stays 0.
            listId = getArguments().getInt("listId");
        }
    }

    @Override
    public void loadPage(int type, int page, long lastOrderKey) {
        // type and page go to HeroDetailCallback so it can tell a first load or refresh from a
        // later page. lastOrderKey is passed through to the request as given.
        ApiRequests.getCategoryFeed(getActivity(), type, listId, lastOrderKey, category.getId(),
                new HeroDetailCallback(this, type, page));
    }
}
