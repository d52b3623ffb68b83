/*
 * Horizontal scroll view that lets content be pulled up to 130 px past either edge. It damps each
 * scroll delta to 80% unless the move lands exactly on the left edge or on the right scroll limit.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ReboundHScrollView extends HorizontalScrollView {
    public ReboundHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        if (scrollX + deltaX != 0 && (scrollX - scrollRangeX + deltaX != 0)) {
            // The cast truncates: a delta of 10 becomes 8, and a delta of 1 becomes 0.
            deltaX = (int) (deltaX * 0.8f);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, 130, maxOverScrollY, isTouchEvent);
    }
}
