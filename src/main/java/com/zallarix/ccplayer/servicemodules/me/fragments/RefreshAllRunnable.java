/*
 * Runnable whose run simply calls refreshAll on the Me fragment it was built with.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

class RefreshAllRunnable implements Runnable {
    final MeFragment fragment;

    RefreshAllRunnable(MeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.refreshAll();
    }
}
