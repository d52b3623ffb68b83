/*
 * Watches touches on the tab ViewPager and works out whether a gesture is sideways. Once a move
 * passes the touch slop and is mostly horizontal, it asks the header pager not to intercept, so
 * the swipe reaches the tabs instead of scrolling the header. It returns false, so the view still
 * handles every event.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import android.view.MotionEvent;
import android.view.View;

class HeaderTouchListener implements View.OnTouchListener {
    final PersonalBadgeFragment fragment;
    final int touchSlop;
    private float downX;
    private float downY;

    private boolean vertical;//上下滑动还是左右滑动

    HeaderTouchListener(PersonalBadgeFragment fragment, int touchSlop) {
        this.fragment = fragment;
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The distances are computed before the DOWN branch resets the origin. They only matter
        // for the MOVE events that follow.
        float distanceX = Math.abs(x - downX);
        float distanceY = Math.abs(y - downY);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//垂直
            vertical = true;
            downX = x;
            downY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (distanceX > touchSlop && distanceX > distanceY) {//水平方向的滑动
                vertical = false;
            } else if (distanceY > touchSlop && distanceY > distanceX) {//垂直方向的滑动
                vertical = true;
            }
            if (!vertical) {
                //请求ViewPager不拦截
                fragment.headerPager.requestHeaderViewPagerDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }
}
