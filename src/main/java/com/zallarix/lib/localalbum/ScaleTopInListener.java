package com.zallarix.lib.localalbum;

import android.view.animation.Animation;

/**
 * Drops the finished slide animation from the top bar, so a later visibility change is not
 * animated again.
 */
class ScaleTopInListener implements Animation.AnimationListener {

    final BrowserAlbumLargeImagesActivity activity;

    ScaleTopInListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // titleBar is set by ShowCompleteHandler; the check covers an animation ending before
        // then.
        if (activity.titleBar != null) {
            activity.titleBar.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
