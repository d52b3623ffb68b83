/*
 * Builds a circle's post list by reusing PostListFragment and swapping in CircleAdapter as the
 * list adapter. The community, category, search flag and key reach the base fragment through the
 * argument bundle.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.os.Bundle;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.fragments.PostListFragment;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.recommend.adapters.RecommendAdapter;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleAdapter;

public class CircleListFragment extends PostListFragment {

    /**
     * Opens the plain, non-search list by delegating with isSearch false and an empty search key.
     */
    public static PostListFragment newInstance(Community community, TabViewPagerHelper.ICategory category) {
        return newInstance(community, category, false, "");
    }

    public static CircleListFragment newInstance(Community community, TabViewPagerHelper.ICategory category, boolean isSearch, String searchKey) {
        CircleListFragment fragment = new CircleListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("community", community);
        bundle.putSerializable("category", category);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("searchKey", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Gives the adapter the base fragment's mDataList and mVRLibManager instead of a list of its
     * own.
     */
    @Override
    protected RecommendAdapter createAdapter() {
        return new CircleAdapter(getContext(), mDataList, mVRLibManager);
    }
}
