/*
 * Scrolls WTDiscoverFragment's header pager vertically to one animated value, reached through the
 * listener that created it, and logs that value under the TestAnim tag.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import com.zallarix.util.AppLogger;

class ScrollToRunnable implements Runnable {
    final ScrollAnimatorListener listener;
    final int value;

    ScrollToRunnable(ScrollAnimatorListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.fragment.contentView.scrollTo(0, value);
        AppLogger.debug("TestAnim", "value:" + value);
    }
}
