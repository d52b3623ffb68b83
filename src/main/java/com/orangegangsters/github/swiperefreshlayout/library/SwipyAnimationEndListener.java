package com.orangegangsters.github.swiperefreshlayout.library;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the progress once refreshing has begun, or hides the circle and
 * resets its position once refreshing has ended.
 */
class SwipyAnimationEndListener implements Animation.AnimationListener {

    final SwipyRefreshLayout layout;

    SwipyAnimationEndListener(SwipyRefreshLayout layout_) {
        this.layout = layout_;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The listener only hears onRefresh when notify is set, so runs with notify false start
        // the progress without a callback.
        if (layout.refreshing) {
            layout.progress.setAlpha(255);
            layout.progress.start();
            if (layout.notify && layout.listener != null) {
                layout.listener.onRefresh(layout.direction);
            }
        } else {
            layout.progress.stop();
            layout.circleView.setVisibility(View.GONE);
            layout.setColorViewAlpha(255);
            // Return the circle to its start position
            if (layout.scale) {
                layout.setAnimationProgress(0 /* animation complete and view is hidden */);
            } else {
                layout.setTargetOffsetTopAndBottom(layout.originalOffsetTop - layout.currentTargetOffsetTop, true /* requires update */);
            }
        }
        // Keeps currentTargetOffsetTop in line with the circle after either branch, so later moves
        // start from its real top.
        layout.currentTargetOffsetTop = layout.circleView.getTop();
    }
}
