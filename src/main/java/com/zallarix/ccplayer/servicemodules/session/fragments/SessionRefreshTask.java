/*
 * Ends the session list's pull-to-refresh state, clearing the swipe direction, then reports
 * success when the network is available and failure when it is not.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppLogger;
import com.orangegangsters.github.swiperefreshlayout.library.SwipeRefreshLayoutDirection;

/**
 * 结束刷新状态，并按网络状态显示结果
 */
class SessionRefreshTask implements Runnable{

    final SessionFragment fragment;

    SessionRefreshTask(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "SessionFragment updateRefreshing");
        }

        if (fragment.getXListView().isRefreshing()) {
            fragment.getXListView().setRefreshing(false);
            fragment.getXListView().setDirection(SwipeRefreshLayoutDirection.NONE);
        }

        // The outcome depends only on current connectivity, not on any loaded data.
        if (NetworkUtils.isNetworkAvailable()) {
            fragment.succeed();
        } else {
            fragment.fail();
        }
    }
}
