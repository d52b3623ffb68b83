/*
 * Ends the phone loading animation when the translation animator stops. A normal end hides the
 * view and cancels both animators, while a cancel only hides the view.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import android.animation.Animator;

class PanoramaAnimationListener implements Animator.AnimatorListener{

    final PanoramaView view;

    PanoramaAnimationListener(PanoramaView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLoadingState(true, false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setLoadingState(true, true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
