/*
 * Watches drags on the tab view pager and, once a gesture turns sideways, asks the header pager
 * not to intercept it. It only observes: every event still goes on to the pager.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import android.view.MotionEvent;
import android.view.View;

class HeaderTouchListener implements View.OnTouchListener {
    final int touchSlop;
    final NewVisitUserFragment fragment;
    private float lastX;
    private float lastY;
    /**
     * Set on each down; cleared when the sideways distance wins, and set again when the vertical
     * distance wins.
     */
    private boolean horizontal;

    HeaderTouchListener(NewVisitUserFragment visitUserFragment, int i) {
        this.fragment = visitUserFragment;
        this.touchSlop = i;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        float abs = Math.abs(x - this.lastX);
        float abs2 = Math.abs(y - this.lastY);
        // A down starts a gesture and records its origin.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.horizontal = true;
            this.lastX = x;
            this.lastY = y;

        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Distances count from the down point, as lastX and lastY change only on ACTION_DOWN.
            // With a slop of 16, dx 30 and dy 10 clears the flag; dx 10 and dy 30 sets it; dx 10
            // and dy 12 leaves it unchanged.
            if (((float) this.touchSlop) >= abs || abs <= abs2) {
                if (((float) this.touchSlop) < abs2 && abs2 > abs) {
                    this.horizontal = true;
                }
            } else {
                this.horizontal = false;
            }
            // a sideways drag keeps the header pager from intercepting, so the tabs can be swiped
            if (!this.horizontal) {
                fragment.headerPager.requestHeaderViewPagerDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }
}
