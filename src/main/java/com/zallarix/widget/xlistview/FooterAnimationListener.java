package com.zallarix.widget.xlistview;

import android.view.animation.Animation;

/**
 * Once the footer's circle has grown in, it spins while the footer is refreshing.
 */
class FooterAnimationListener implements Animation.AnimationListener {

    private final FooterView footerView;

    FooterAnimationListener(FooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Checked when the grow-in ends, so a refresh that finished meanwhile leaves the circle
        // still.
        if (footerView.refreshing) {
            footerView.progressDrawable.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
