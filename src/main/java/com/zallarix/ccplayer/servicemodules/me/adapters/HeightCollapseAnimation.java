/*
 * Animation that shrinks a view's layout height from its starting height to zero and relays out on
 * every frame; the collection adapter starts it before it deletes a row.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 删除的动画
 */
class HeightCollapseAnimation extends Animation {

    final MyCollectionAdapter adapter;
    final View target;
    final int initialHeight;

    HeightCollapseAnimation(MyCollectionAdapter adapter, View target, int initialHeight) {
        this.adapter = adapter;
        this.target = target;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        ViewGroup.LayoutParams params = this.target.getLayoutParams();
        // Height falls linearly: with initialHeight 200 and interpolatedTime 0.25 it is 200 - 50 =
        // 150, and it reaches 0 at the end.
        params.height = initialHeight - (int) (initialHeight * interpolatedTime);
        this.target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
