/*
 * Runnable that, when run, starts Wi-Fi autoplay on ShortVideosFragment's list view.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

class ShortVideosRefreshTask implements Runnable {
    final ShortVideosFragment fragment;

    ShortVideosRefreshTask(ShortVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.autoPlayOnWifi(fragment.getListView());
    }
}
