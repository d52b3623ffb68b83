/*
 * Wraps a call to MeFragment.refreshAll in a Runnable so it can be scheduled like any other task.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

class MeRefreshRunnable implements Runnable {
    final MeFragment fragment;

    MeRefreshRunnable(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshAll();
    }
}
