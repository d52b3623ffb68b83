package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Sets the grid's header height to the animated value while it springs back.
 */
class GridViewZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final PullToZoomGridView view;

    /** originalValue, the height the animation starts from, is already the animator's start. */
    GridViewZoomUpdateListener(PullToZoomGridView view, int originalValue) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Nothing to resize until the grid has a header container.
        if (view.headerContainer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.headerContainer.getLayoutParams();
        // Going through Number accepts int or float animators; a float value is truncated.
        lp.height = ((Number) animation.getAnimatedValue()).intValue();
        view.headerContainer.setLayoutParams(lp);
    }
}
