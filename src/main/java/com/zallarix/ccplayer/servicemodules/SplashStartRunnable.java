package com.zallarix.ccplayer.servicemodules;

/**
 * Runs the normal next-screen switch, with no payload and not from web, once the splash delay
 * ends.
 */
class SplashStartRunnable implements Runnable {
    final SplashActivity activity;

    /**
     * Creates delayed start runnable for splash flow.
     *
     * @param context splash activity
     */
    SplashStartRunnable(SplashActivity context) {
        activity = context;
    }

    /**
     * Splash delay runnable entry.
     */
    @Override
    public void run() {
        SplashSwitchControlHelper.switchToNextActivity3(activity);
    }

}
