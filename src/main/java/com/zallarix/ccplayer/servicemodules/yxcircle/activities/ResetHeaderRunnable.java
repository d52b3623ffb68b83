/*
 * Restores the info screen's title bar to its default look: a transparent background first, then
 * resetStyle to reset the bar's styling.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.jiajiu.yxdm.R;

class ResetHeaderRunnable implements Runnable {

    final YXCircleInfoActivity activity;

    ResetHeaderRunnable(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.titleBarView.setBackgroundResource(R.color.transparent);
        activity.titleBarView.resetStyle();
    }
}
