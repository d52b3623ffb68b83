/*
 * Animation that feeds each frame's interpolated time, rising from 0 to 1, straight into the
 * layout's setAnimationProgress.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressAnimation extends Animation {

    final SwipyRefreshLayout layout;

    ProgressAnimation(SwipyRefreshLayout layout_) {
        this.layout = layout_;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        layout.setAnimationProgress(interpolatedTime);
    }

}
