package com.zallarix.widget.xlistview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the footer's progress circle from nothing to its full size.
 */
class ProgressAnimation extends Animation {

    private final FooterView footerView;

    ProgressAnimation(FooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime runs from 0 at the start to 1 at the end, after the interpolator is
        // applied.
        footerView.setAnimationProgress(interpolatedTime);
    }
}
