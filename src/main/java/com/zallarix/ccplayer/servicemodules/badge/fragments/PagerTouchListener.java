/*
 * On the header pager, a move while canSwitch() is true asks the tab ViewPager's parents not to
 * intercept. Any other action, such as down or up, withdraws that request. It returns false, so
 * the view still handles the event.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final PersonalBadgeFragment fragment;

    PagerTouchListener(PersonalBadgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (fragment.headerPager.canSwitch()) {
                fragment.tabPager.getViewPager().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            fragment.tabPager.getViewPager().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
