/*
 * Puts the default cover image back on both the visible and the invisible circle head views and
 * marks the head as not loaded, so all three stay in step.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.jiajiu.yxdm.R;

class ResetCoverRunnable implements Runnable {

    final YXCircleInfoActivity activity;

    ResetCoverRunnable(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.circleHeadIv.setImageResource(R.drawable.found_cover_bg);
        activity.invisibleCircleHeadIv.setImageResource(R.drawable.found_cover_bg);
        // Clearing the loaded flag tells the activity the head image shown is only the default.
        activity.setHeadLoaded(false);
    }
}
