/*
 * Animator update listener that applies each animated Integer as the height of one view's layout
 * params. It then reassigns the params and requests layout, so the new height takes effect on
 * every frame. The animator must produce Integer values for the cast to succeed.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoDetailActivity activity;
    final ViewGroup.LayoutParams params;
    final View view;

    HeightAnimatorListener(VideoDetailActivity activity, ViewGroup.LayoutParams layoutParams, View view) {
        this.activity = activity;
        this.params = layoutParams;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentHeight = ((Integer) animation.getAnimatedValue()).intValue();
        this.params.height = currentHeight;
        this.view.setLayoutParams(this.params);
        this.view.requestLayout();
    }
}
