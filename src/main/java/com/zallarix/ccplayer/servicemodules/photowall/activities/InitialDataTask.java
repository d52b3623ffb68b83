/*
 * Checks connectivity when run: with a network it asks the NewsActivity to request its initial
 * data, and without one it calls that activity's fail.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.lib.network.api.NetworkUtils;

class InitialDataTask implements Runnable {
    final NewsActivity activity;

    InitialDataTask(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkConnected()) {
            activity.requestInitialData();
        } else {
            activity.fail();
        }
    }
}
