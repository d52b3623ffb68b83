/*
 * A ScrollView whose scrolling can be switched on and off. While it is off, both touch hooks
 * return false, so the view neither takes events from its children nor consumes them, and they go
 * on to other handlers.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可以动态设置开启或关闭滑动的控件（即不终止Touch事件，也不消费Touch事件而不进行滑动）
 */
public class DisableAndEnableScrollView extends ScrollView {

    public DisableAndEnableScrollView(Context context) {
        super(context);
    }

    public DisableAndEnableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableAndEnableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean scrollEnabled = true;

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setEnableScrolling(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && skips the ScrollView code completely when scrolling is off, so it sees none of
        // those events.
        return isScrollEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollEnabled() && super.onTouchEvent(ev);
    }
}
