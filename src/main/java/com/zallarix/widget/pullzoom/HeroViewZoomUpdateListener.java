package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.zallarix.ccplayer.servicemodules.home.fragments.HeroView;

/**
 * Sets the zoom heights (the root's zoom view and the zoom view) to the animated value while
 * {@link PullToZoomHeroView} springs back.
 */
class HeroViewZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final PullToZoomHeroView view;

    HeroViewZoomUpdateListener(PullToZoomHeroView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be built with ofInt, since its value is cast to Integer.
        int height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams rootLp = ((HeroView) view.getPullRootView()).getZoomView().getLayoutParams();
        rootLp.height = height;
        ((HeroView) view.getPullRootView()).getZoomView().setLayoutParams(rootLp);
        // The root's zoom view always gets the height; this view's zoom view only when one is set.
        if (view.getZoomView() != null) {
            ViewGroup.LayoutParams lp = view.getZoomView().getLayoutParams();
            lp.height = height;
            view.getZoomView().setLayoutParams(lp);
        }
    }
}
