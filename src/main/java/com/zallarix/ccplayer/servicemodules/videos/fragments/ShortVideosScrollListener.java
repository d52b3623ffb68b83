/*
 * Connects the short-video list's scroll events to ShortVideosFragment playback. Every scroll step
 * goes to playVisibleVideo. When scrolling stops, the fragment resets firstPlayDone and autoplays,
 * but only on Wi-Fi.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import android.widget.AbsListView;

import com.zallarix.lib.network.api.NetworkUtils;

class ShortVideosScrollListener implements AbsListView.OnScrollListener {
    final ShortVideosFragment fragment;

    ShortVideosScrollListener(ShortVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // autoPlayMode takes the raw scroll state on every change, fling and touch scrolling
        // included.
        fragment.autoPlayMode = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            fragment.firstPlayDone = false;
            if (NetworkUtils.isWifiNetwork()) {
                fragment.autoPlayOnWifi(view);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        fragment.playVisibleVideo(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
