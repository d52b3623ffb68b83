/*
 * A ViewPager whose two touch entry points run the stock handling but catch
 * IllegalArgumentException, so a bad pointer index ends only that one event instead of crashing
 * the app.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that drops the "pointerIndex out of range" error zooming children cause on multi-touch.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not consumed, as if the pager had ignored it;
            // exceptions of any other type still propagate.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // With false the pager does not intercept, so the gesture stays with the child view.
            return false;
        }
    }
}
