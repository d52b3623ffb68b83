/*
 * Turns each frame of WTDiscoverFragment's scroll-reset animation into a ScrollToRunnable posted
 * to the header pager, so each scroll to an animated value runs on that view's message queue.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.animation.ValueAnimator;

class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final WTDiscoverFragment fragment;

    ScrollAnimatorListener(WTDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final int value = (int) animation.getAnimatedValue();
        fragment.contentView.post(new ScrollToRunnable(this, value));

    }
}
