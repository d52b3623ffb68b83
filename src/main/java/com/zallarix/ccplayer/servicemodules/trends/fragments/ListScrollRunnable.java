/*
 * Smoothly scrolls the fragment's list by scrollOffset pixels over 500 ms; the offset is read when
 * the runnable runs, not when it is created.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

class ListScrollRunnable implements Runnable {

    final BaseGameHubRefreshListViewFragment fragment;

    ListScrollRunnable(BaseGameHubRefreshListViewFragment baseGameHubRefreshListViewFragment) {
        this.fragment = baseGameHubRefreshListViewFragment;
    }

    public void run() {
        this.fragment.getListView().smoothScrollBy(this.fragment.scrollOffset, 500);
    }
}
