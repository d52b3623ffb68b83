/*
 * Runs on touches of the header pager. On a move, if the header pager reports it can switch, the
 * tab view pager asks its parents not to intercept; any other action lifts that request. It never
 * consumes an event.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final NewVisitUserFragment fragment;

    PagerTouchListener(NewVisitUserFragment visitUserFragment) {
        this.fragment = visitUserFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.fragment.headerPager.canSwitch()) {
                this.fragment.tabPager.getViewPager().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        } else {
            this.fragment.tabPager.getViewPager().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
