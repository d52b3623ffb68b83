/*
 * Animation that slides the circle view from the layout's from position toward a target top,
 * recomputed on each frame from the direction and offsets.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScrollToPositionAnimation extends Animation {

    final SwipyRefreshLayout layout;

    ScrollToPositionAnimation(SwipyRefreshLayout layout_) {
        this.layout = layout_;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop;
        if(!layout.usingCustomStart){
            switch (layout.direction) {
                case BOTTOM:
                    final int distanceToBottom = layout.getMeasuredHeight() - (int) layout.spinnerFinalOffset;
                    targetTop = distanceToBottom;
                    break;
                default:
                    targetTop = (int) (layout.spinnerFinalOffset - Math.abs(layout.originalOffsetTop));
                    break;
            }
        } else {
            targetTop = (int) layout.spinnerFinalOffset;
        }
        // The position is interpolated linearly, then turned into a shift from the circle's
        // current top: from 0, target 100 and time 0.5 give 50, so a circle now at 30 moves by 20.
        int offset = (int) ((targetTop - layout.from) * interpolatedTime) + layout.from - layout.circleView.getTop();
        layout.setTargetOffsetTopAndBottom(offset, false /* requires update */);
    }
}
