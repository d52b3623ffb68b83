/*
 * Closes the intro screen after a delay once joinCircle finds the user already joined (isJoin 1),
 * going through the activity's overridden finish.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

class FinishIntroOnJoinAgainRunnable implements Runnable {

    final YXCircleIntroActivity activity;

    FinishIntroOnJoinAgainRunnable(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
