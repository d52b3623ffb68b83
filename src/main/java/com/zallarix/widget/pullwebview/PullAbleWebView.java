package com.zallarix.widget.pullwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view inside a {@link PullToRefreshLayout}: it tells the layout when it is at its top or
 * bottom, and blocks long clicks (copy) while the layout is being pulled.
 */
public class PullAbleWebView extends WebView {

    /**
     * Set by PullToRefreshLayout while it owns a pull; it blocks long clicks.
     */
    boolean pulling;

    public PullAbleWebView(Context context) {
        super(context);
    }

    public PullAbleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean canPullDown() {
        return getScrollY() <= 0;
    }

    boolean canPullUp() {
        // The content height is scaled by the screen density into view pixels, and the -1 absorbs
        // rounding. For example, content 1000 at density 2 is 2000, so the view is at its bottom
        // once scrollY + height reaches 1999.
        return getScrollY() + getHeight() >= (int) (getContentHeight() * getResources().getDisplayMetrics().density) - 1;
    }

    public boolean isPulling() {
        return pulling;
    }

    public boolean isLongClickBlocked() {
        return pulling;
    }

    @Override
    public boolean performLongClick() {
        return pulling || super.performLongClick();
    }
}
