package com.zallarix.lib.localalbum;

import android.view.animation.Animation;

/**
 * Drops the finished slide animation from the bottom bar, so a later visibility change is not
 * animated again.
 */
class ScaleBottomInListener implements Animation.AnimationListener {

    final BrowserAlbumLargeImagesActivity activity;

    ScaleBottomInListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // bottomTitleBar is set by ShowCompleteHandler; the check covers an animation ending
        // before then.
        if (activity.bottomTitleBar != null) {
            activity.bottomTitleBar.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
