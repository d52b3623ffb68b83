/*
 * Reuses the member list as a keyword search page inside a tabbed pager. The key comes first from
 * the arguments, then from onSearchKeyChanged. fetchMembers reads it from the field, so every
 * request carries the current key whatever requestPage was given. Nothing loads on its own:
 * search, refreshSearch, pull-down, or refresh on an empty adapter starts the first page, and an
 * empty key ends both pull directions with complete().
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.search.views.SearchViewCallback;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleMemberAdapter;

/**
 * //圈子成员搜索
 */

public class SearchCircleMemberFragment extends CircleMemberListFragment implements TabViewPagerHelper.TabFragment, SearchViewCallback {

    public static SearchCircleMemberFragment newInstance(TabViewPagerHelper.ICategory category, int circleId, int ownerId, String searchKey) {
        SearchCircleMemberFragment fragment = new SearchCircleMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        bundle.putInt("id", circleId);
        bundle.putInt("ownId", ownerId);
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    private TabViewPagerHelper.ICategory category;
    private String searchKey;

    @Override
    protected Bundle readArguments() {
        Bundle bundle = super.readArguments();
        if (bundle != null) {
            category = (TabViewPagerHelper.ICategory) bundle.getSerializable("category");
            searchKey = bundle.getString("searchKey");
        }
        return bundle;
    }

    @Override
    protected void toggleSearchMode(boolean isNormalMode) {
        // Ignores the flag and always hides the title bar and the search entry.
        super.toggleSearchMode(false);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Once the adapter exists, pushes the key from the arguments to it.
        onSearchKeyChanged(searchKey);
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void requestPage(int what, int ucId, String searchKey) {

        fetchMembers(what, ucId, searchKey);
    }

    @Override
    protected void fetchMembers(int what, int ucId, String searchKey) {
        // The passed key is dropped, and a null or empty field is sent as an empty string.
        super.fetchMembers(what, ucId, TextUtils.isEmpty(this.searchKey) ? "" : this.searchKey);
    }

    @Override
    public void onSearchKeyChanged(String query) {
        searchKey = query;
        if (getAdapter() instanceof CircleMemberAdapter) {
            // Clears the rows on screen and gives the adapter the new keyword; no request is sent
            // until search runs.
            getAdapter().clear();
            ((CircleMemberAdapter) getAdapter()).setKeyword(searchKey);
        }
    }

    @Override
    public void search() {
        pullDownToRefresh();
    }

    @Override
    protected void pullDownToRefresh() {
        // Example: key "" completes at once; key "ab" checks the network, then asks for page 1
        // with cursor -1.
        if (TextUtils.isEmpty(searchKey)) {
            complete();
        } else {
            if (super.checkNetwork()) {
                requestPage(1, -1, searchKey);
            }
        }
    }

    @Override
    protected void pullUpToLoadMore() {

        if (TextUtils.isEmpty(searchKey)) {
            complete();
        } else {
            // getLastUcId also runs the base load-more step before the request goes out.
            requestPage(2, getLastUcId(), searchKey);
        }
    }

    @Override
    public void refreshSearch() {
        search();
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public void listToTop() {
    }

    @Override
    public void setPullRefreshEnable(boolean isEnable) {
    }

    @Override
    public void refresh(int menuId, TabViewPagerHelper.ICategory category, boolean goToTop, boolean needLoadMore) {
        // Searches only when the adapter has no rows, so a tab that already shows results is not
        // reloaded.
        if (getAdapter() != null && getAdapter().isEmpty()) {
            search();
        }
    }

    @Override
    public void initData(int menuId, TabViewPagerHelper.ICategory category, boolean isFirstFragment) {
        // Replaces the category read from the arguments.
        this.category = category;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

}
