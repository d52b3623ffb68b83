/*
 * Runnable that calls updateTabSelection on its HomeActivity when run.
 */
package com.zallarix.ccplayer.servicemodules;

class HomeRefreshTask implements Runnable {
    final HomeActivity activity;

    HomeRefreshTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateTabSelection();
    }
}
