/*
 * Animation that runs the layout's progress backwards by passing 1 minus the interpolated time, so
 * progress falls from 1 to 0; at time 0.25 it sets 0.75.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ReverseProgressAnimation extends Animation {

    final SwipyRefreshLayout layout;

    ReverseProgressAnimation(SwipyRefreshLayout layout_) {
        this.layout = layout_;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(1 - interpolatedTime);
    }
}
