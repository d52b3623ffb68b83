/*
 * Wraps the Me fragment's refreshAll call in a Runnable, so it can be posted and run later.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

class RefreshAllDelayedRunnable implements Runnable {
    final MeFragment fragment;

    RefreshAllDelayedRunnable(MeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.refreshAll();
    }
}
