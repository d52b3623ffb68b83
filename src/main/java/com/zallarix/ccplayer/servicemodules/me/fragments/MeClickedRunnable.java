/*
 * When run, sets the stored app setting that records the Me section as clicked to true.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import com.zallarix.ccplayer.cache.AppSettings;

class MeClickedRunnable implements Runnable {
    final MeFragment fragment;

    MeClickedRunnable(MeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        AppSettings.setMeClicked(true);
    }
}
