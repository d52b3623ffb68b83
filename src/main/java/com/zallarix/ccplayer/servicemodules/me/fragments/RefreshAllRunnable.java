package com.zallarix.ccplayer.servicemodules.me.fragments;

/**
 * Runs refreshAll on the fragment, so a refresh can be posted to run later.
 */
class RefreshAllRunnable implements Runnable {
    final MeFragment fragment;

    RefreshAllRunnable(MeFragment paramMeFragment) {
        this.fragment = paramMeFragment;
    }

    public void run() {
        this.fragment.refreshAll();
    }
}
