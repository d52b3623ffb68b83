/*
 * Each time the animator ticks, copies its current float value into the alpha of every star in the
 * view's list, then invalidates the view so the next draw uses that alpha.
 */
package com.zallarix.widget;

import android.animation.ValueAnimator;

/**
 * Gives every star the animated alpha and redraws.
 */
class StarAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {

    private final ShiningStar view;

    StarAlphaUpdater(ShiningStar view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // This cast fails unless the animator yields Float values.
        float alpha = (Float) animation.getAnimatedValue();
        for (ShiningStar.Star star : view.stars) {
            star.alpha = alpha;
        }
        view.invalidate();
    }
}
