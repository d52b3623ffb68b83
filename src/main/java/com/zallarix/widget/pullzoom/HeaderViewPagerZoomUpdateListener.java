/*
 * Animator callback that writes each animated height into two layout params: those of the zoom
 * view held by the HeaderViewPager root, and, when one is set, those of the holder's own zoom
 * view. Each value goes through setLayoutParams so that the next layout pass applies it.
 */
package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.zallarix.widget.headerViewPager.HeaderViewPager;

/**
 * Sets the zoom heights (the root's zoom view and the zoom view) to the animated value while
 * {@link PullToZoomHeaderViewpager} springs back.
 */
class HeaderViewPagerZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final PullToZoomHeaderViewpager view;

    HeaderViewPagerZoomUpdateListener(PullToZoomHeaderViewpager view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as one built with ValueAnimator.ofInt does.
        int height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams rootLp = ((HeaderViewPager) view.getPullRootView()).getZoomView().getLayoutParams();
        rootLp.height = height;
        ((HeaderViewPager) view.getPullRootView()).getZoomView().setLayoutParams(rootLp);
        // The holder's zoom view may be unset and is then skipped; the root's zoom view is
        // expected to exist.
        if (view.getZoomView() != null) {
            ViewGroup.LayoutParams lp = view.getZoomView().getLayoutParams();
            lp.height = height;
            view.getZoomView().setLayoutParams(lp);
        }
    }
}
