package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.zallarix.ccplayer.servicemodules.yxcircle.CircleView;

/**
 * Sets the zoom heights (the root's zoom view and the zoom view) to the animated value while
 * {@link PullToZoomCircleView} springs back.
 */
class CircleViewZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final PullToZoomCircleView view;

    CircleViewZoomUpdateListener(PullToZoomCircleView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be built with ofInt, since its value is cast to Integer.
        int height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams rootLp = ((CircleView) view.getPullRootView()).getZoomView().getLayoutParams();
        rootLp.height = height;
        ((CircleView) view.getPullRootView()).getZoomView().setLayoutParams(rootLp);
        // The root's zoom view always gets the height; this view's zoom view only when one is set.
        if (view.getZoomView() != null) {
            ViewGroup.LayoutParams lp = view.getZoomView().getLayoutParams();
            lp.height = height;
            view.getZoomView().setLayoutParams(lp);
        }
    }
}
