/*
 * Runnable that calls the fragment's onKeyboardShown when run, so the call can be posted and made
 * later instead of right away.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

class GameHubRefreshRunnable implements Runnable {

    final BaseGameHubRefreshListViewFragment fragment;

    GameHubRefreshRunnable(BaseGameHubRefreshListViewFragment baseGameHubRefreshListViewFragment) {
        this.fragment = baseGameHubRefreshListViewFragment;
    }

    public void run() {
        this.fragment.onKeyboardShown();
    }
}
