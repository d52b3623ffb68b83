/*
 * Closes the intro screen after a delay when refreshGameState sees isJoin 1, using the activity's
 * overridden finish.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

class FinishIntroOnJoinRunnable implements Runnable {

    final YXCircleIntroActivity activity;

    FinishIntroOnJoinRunnable(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
