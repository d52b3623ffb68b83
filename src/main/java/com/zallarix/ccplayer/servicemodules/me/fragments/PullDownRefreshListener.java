/*
 * Connects a pull-to-refresh RecyclerView to BasePhotoFragment: pulling down reloads the data with
 * loadData, while pulling up is accepted but does nothing.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.support.v7.widget.RecyclerView;

import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;

class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final BasePhotoFragment fragment;

    PullDownRefreshListener(BasePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }
}
