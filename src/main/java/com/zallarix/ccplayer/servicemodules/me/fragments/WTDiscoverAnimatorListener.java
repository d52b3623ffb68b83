/*
 * Clears the discover fragment's expanded and animating flags when its animator ends or is
 * cancelled. The scroll listener ignores scrolls while animating is true, so this reset lets it
 * act again.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.animation.Animator;

class WTDiscoverAnimatorListener implements Animator.AnimatorListener {
    final WTDiscoverFragment fragment;

    WTDiscoverAnimatorListener(WTDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationCancel(Animator animation) {
        this.fragment.expanded = false;
        this.fragment.animating = false;
    }

    public void onAnimationEnd(Animator animation) {
        this.fragment.expanded = false;
        this.fragment.animating = false;
    }

    /**
     * Repeat and start events need no handling.
     */
    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }
}
