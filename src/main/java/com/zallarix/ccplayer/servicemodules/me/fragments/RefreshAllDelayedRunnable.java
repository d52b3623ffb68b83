package com.zallarix.ccplayer.servicemodules.me.fragments;

/**
 * Runs refreshAll on the fragment, for use as a delayed post.
 */
class RefreshAllDelayedRunnable implements Runnable {
    final MeFragment fragment;

    RefreshAllDelayedRunnable(MeFragment paramMeFragment) {
        this.fragment = paramMeFragment;
    }

    public void run() {
        this.fragment.refreshAll();
    }
}
