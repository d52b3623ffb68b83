/*
 * Closes the intro screen after a delay when a successful EBAddAndQuitCircleSuccess event arrives,
 * using the overridden finish.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

class FinishIntroOnSuccessRunnable implements Runnable {

    final YXCircleIntroActivity activity;

    FinishIntroOnSuccessRunnable(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
