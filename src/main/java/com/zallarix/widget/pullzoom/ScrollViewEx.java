/*
 * Passes each scroll change to one optional listener as the new vertical offset, after the default
 * ScrollView handling has run.
 */
package com.zallarix.widget.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position to a listener.
 */
public class ScrollViewEx extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrolled(int y);
    }

    private OnScrollChangedListener onScrollListener;

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new top t is reported; the horizontal and old values are dropped.
            onScrollListener.onScrolled(t);
        }
    }
}
