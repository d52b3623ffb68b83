/*
 * Runnable that resumes the activity's marquee when the given fragment is a HomeFragment, and
 * otherwise pauses it, passing false.
 */
package com.zallarix.ccplayer.servicemodules;

import android.support.v4.app.Fragment;

import com.zallarix.ccplayer.servicemodules.community.mvp.views.HomeFragment;

class HomeFragmentRefreshTask implements Runnable {
    final HomeActivity activity;
    final Fragment fragment;

    HomeFragmentRefreshTask(HomeActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null fragment fails the instanceof test, so it pauses the marquee.
        if(fragment instanceof HomeFragment) {
            activity.marqueeView.resume();
        } else {
            activity.marqueeView.pause(false);
        }

    }
}
