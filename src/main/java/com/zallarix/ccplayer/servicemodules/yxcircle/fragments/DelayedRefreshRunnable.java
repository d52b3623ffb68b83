package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

/** Reloads the circle a while after its post count changed. */
class DelayedRefreshRunnable implements Runnable {
    final YXCircleFragment fragment;

    DelayedRefreshRunnable(YXCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have been detached by the time this runs; then nothing is reloaded.
        if (fragment.getActivity() != null) {
            fragment.refresh();
        }
    }
}
