package com.zallarix.ccplayer.servicemodules;

class SplashProgressRunnable implements Runnable {
    final SplashActivity activity;
    /**
     * Despite the constructor parameter name, this is the progress added per tick, not a delay.
     */
    final double progressStep;

    /**
     * Creates the runnable that advances the splash progress bar.
     *
     * @param progressHost splash activity
     * @param delayMs      progress added on each tick
     */
    SplashProgressRunnable(SplashActivity progressHost, double delayMs) {
        activity = progressHost;
        progressStep = delayMs;
    }

    /**
     * Timer runnable.
     */
    @Override
    public void run() {
        // A cancelled delay stops the ticking without scheduling another tick.
        if (SplashSwitchControlHelper.delayCancelled) {
            return;
        }

        // At 100 or more, the activity moves on only if pendingNext is set. Either way the loop
        // stops.
        if (activity.timeProgressBar.getProgress() >= 100) {
            if (activity.pendingNext) {
                SplashSwitchControlHelper.switchToNextActivity3(activity);
            }
            return;
        }

        activity.timeProgressBar.setProgress(activity.timeProgressBar.getProgress() + progressStep);
        // Reschedules itself every 60 ms, so the bar fills in 100/progressStep ticks. For example,
        // a step of 2 needs 50 ticks, about 3 s.
        activity.mHandler.postDelayed(this, 60);
    }

}
