/*
 * Runnable that calls the game hub fragment's refreshUnreadBadge, so the badge update can be
 * posted and run later.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

class GameHubRefreshTask implements Runnable {

    final GameHubFragment fragment;

    GameHubRefreshTask(GameHubFragment gameHubFragment) {
        this.fragment = gameHubFragment;
    }

    public void run() {
        this.fragment.refreshUnreadBadge();
    }
}
