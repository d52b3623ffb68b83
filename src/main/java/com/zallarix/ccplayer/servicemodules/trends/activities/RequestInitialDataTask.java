/*
 * Runnable wrapper whose only job is to call requestInitialData on the news activity it holds.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

class RequestInitialDataTask implements Runnable {

    final TrendsNewsActivity activity;

    RequestInitialDataTask(TrendsNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestInitialData();
    }

}
