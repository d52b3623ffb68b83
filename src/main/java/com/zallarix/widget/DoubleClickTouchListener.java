package com.zallarix.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Calls {@link #doubleClick()} when a view is tapped twice within the double-tap time. The touch
 * is not consumed, so the view's own click still works.
 */
public abstract class DoubleClickTouchListener implements View.OnTouchListener {

    private long lastDownTime;

    public abstract void doubleClick();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            // Zero means there is no first tap waiting.
            if (lastDownTime > 0 && now - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                // Reset so a third quick tap starts a new pair rather than firing a second double
                // click.
                lastDownTime = 0;
                doubleClick();
            } else {
                lastDownTime = now;
            }
        }
        // Not consumed, so the view still gets its own clicks and touches.
        return false;
    }
}
