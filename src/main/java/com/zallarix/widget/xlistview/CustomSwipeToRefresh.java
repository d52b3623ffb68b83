/*
 * Stops the list from intercepting a gesture once the finger has moved sideways past the system
 * touch slop, leaving horizontal swipes to child views; every other decision stays with XListView.
 */
package com.zallarix.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends XListView {

    private float downX;
    private int touchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down X is kept, so vertical movement plays no part in the check below.
                downX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float xDiff = Math.abs(currentX - downX);
                // With a slop of 8 px, down at x=100 and a move to x=112 gives 12 and returns
                // false, while x=105 gives 5 and defers to XListView.
                if(xDiff > touchSlop){
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);

    }

}
