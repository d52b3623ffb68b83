/*
 * Vertical scroll view that reports its scroll offset to a listener on each computeScroll pass and
 * signals the first scroll change only once.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollListenerScrollView extends ScrollView {
    public interface ScrollListener {
        public void onScrollStarted();
        public void onScrolled(int scrollY);
    }

    private boolean initialScroll = true;
    private ScrollListener scrollListener = null;

    public ScrollListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScroll runs as part of drawing as well as during flings, so onScrolled can repeat
        // the same offset many times.
        if (scrollListener != null) {
            scrollListener.onScrolled(getScrollY());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(initialScroll && scrollListener != null) {
            scrollListener.onScrollStarted();
        }
        // Cleared after the first change and never set again, so onScrollStarted fires at most
        // once per view, and not at all if no listener was set at that moment.
        initialScroll = false;
    }
}
