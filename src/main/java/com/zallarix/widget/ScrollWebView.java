package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll step (the change since the last step) and keeps the page
 * scale the web client last reported.
 */
public class ScrollWebView extends WebView {

    public interface OnScrollCallBack {
        /** x and y are the change since the last scroll step; y below 0 means scrolling up. */
        void onScroll(int x, int y);
    }

    private OnScrollCallBack onScrollCallBack;

    /**
     * Starts at 1. setScale only stores it and does not redraw.
     */
    protected float scale = 1f;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollCallBack(OnScrollCallBack onScrollCallBack) {
        this.onScrollCallBack = onScrollCallBack;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Absolute scroll position, unlike the deltas passed to the callback.
     */
    public int getCurY() {
        return getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call comes first, so the WebView's own scroll handling is done before the
        // callback runs.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollCallBack != null) {
            // Deltas, not positions: t 300 after oldt 250 reports y 50.
            onScrollCallBack.onScroll(l - oldl, t - oldt);
        }
    }
}
