/*
 * Runnable that hands its HomeActivity to ActivityUtil.initActivity each time it runs.
 */
package com.zallarix.ccplayer.servicemodules;

import com.zallarix.util.ActivityUtil;

class HomeInitTask implements Runnable {
    final HomeActivity activity;

    HomeInitTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityUtil.initActivity(activity);
    }
}
