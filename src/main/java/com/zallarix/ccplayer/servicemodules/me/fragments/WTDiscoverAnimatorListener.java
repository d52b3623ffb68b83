package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.animation.Animator;

/**
 * Restores the tab bar and clears the animating flag when the animation stops.
 */
class WTDiscoverAnimatorListener implements Animator.AnimatorListener {
    final WTDiscoverFragment fragment;

    WTDiscoverAnimatorListener(WTDiscoverFragment paramWTDiscoverFragment) {
        this.fragment = paramWTDiscoverFragment;
    }

    /**
     * Cancel does the same as end, so a cancelled animation still restores the tab bar and clears
     * the animating flag.
     */
    public void onAnimationCancel(Animator paramAnimator) {
        this.fragment.expanded = false;
        this.fragment.animating = false;
    }

    public void onAnimationEnd(Animator paramAnimator) {
        this.fragment.expanded = false;
        this.fragment.animating = false;
    }

    public void onAnimationRepeat(Animator paramAnimator) {
    }

    public void onAnimationStart(Animator paramAnimator) {
    }
}
