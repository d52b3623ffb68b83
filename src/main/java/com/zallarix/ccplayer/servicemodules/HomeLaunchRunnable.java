package com.zallarix.ccplayer.servicemodules;

import android.content.Context;

/**
 * Runs the home navigation after the splash padding delay. It holds the splash context until the
 * delay runs.
 */
final class HomeLaunchRunnable implements Runnable {
    final Context launchContext;
    final String launchPayload;

    /**
     * Creates delayed home-launch runnable.
     *
     * @param launchContext    splash context
     * @param sourcePayload payload forwarded to home activity
     */
    HomeLaunchRunnable(Context launchContext, String sourcePayload) {
        this.launchContext = launchContext;
        launchPayload = sourcePayload;
    }

    /**
     * Splash delay runnable entry.
     */
    @Override
    public void run() {
        SplashSwitchControlHelper.openHomeActivity(launchContext, launchPayload);
    }
}
