/*
 * Mirrors an animator's lifecycle into the layout's shared state field: while running it holds 2
 * when direction is 0 and 1 otherwise, and it returns to 0 when the animation ends or is
 * cancelled.
 */
package com.zallarix.util.expandablelayout;

import android.animation.Animator;

class ExpansionStateListener implements Animator.AnimatorListener {
    final ExpandableLayout layout;
    final int direction;

    ExpansionStateListener(ExpandableLayout layout, int direction) {
        this.layout = layout;
        this.direction = direction;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.state = direction == 0 ? 2 : 1;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.state = 0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        layout.state = 0;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing.
    }
}
