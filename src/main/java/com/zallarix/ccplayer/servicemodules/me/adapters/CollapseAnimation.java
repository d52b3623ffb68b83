/*
 * Shrinks a view's layout height linearly from the given start height to zero over the
 * interpolated time, asking for a new layout on each frame. willChangeBounds returns true because
 * the view's size changes.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 删除动画
 */
class CollapseAnimation extends Animation {
    final DownloadListAdapter owner;
    final View target;
    final int startHeight;

    CollapseAnimation(DownloadListAdapter adapter, View view, int startHeight) {
        owner = adapter;
        target = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With startHeight 200 and interpolatedTime 0.25 the height becomes 200 - 50 = 150; at 1.0
        // it reaches 0.
        target.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
