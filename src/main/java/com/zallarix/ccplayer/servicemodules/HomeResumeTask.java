package com.zallarix.ccplayer.servicemodules;

/**
 * Runs shortly after each resume of the home screen: refreshes the tab bar's red points and unread
 * counts, which may have changed while the screen was away.
 */
class HomeResumeTask implements Runnable {
    final HomeActivity activity;

    HomeResumeTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs after a delay, so the screen may be closing or its fragments may not exist yet.
        // Refreshing then is skipped.
        if (activity.isFinishing() || activity.getFragments2().isEmpty()) {
            return;
        }
        activity.getBottomBarController().refreshRedPoints();
    }
}
