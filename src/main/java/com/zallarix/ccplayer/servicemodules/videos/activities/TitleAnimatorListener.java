/*
 * Listener for the detail screen's title animation. At the start it removes the web view's BELOW
 * rule, because an anchor of 0 clears that rule. At the end it shows the title text and posts
 * TitleIconRunnable, so the icon is sized after layout. Cancel and repeat do nothing.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

class TitleAnimatorListener implements Animator.AnimatorListener {
    final VideoDetailActivity activity;

    TitleAnimatorListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ((RelativeLayout.LayoutParams) this.activity.mWebView.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.mTitleBar.getTitleTv().setVisibility(View.VISIBLE);
        this.activity.mTitleBar.post(new TitleIconRunnable(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
