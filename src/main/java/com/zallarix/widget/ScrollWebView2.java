package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view of the fragment pages (BaseWebViewFragment); same scroll and scale reporting as
 * {@link ScrollWebView}.
 */
public class ScrollWebView2 extends ScrollWebView {

    /**
     * The constructors only pass through, so the view can be built in code or inflated from XML.
     */
    public ScrollWebView2(Context context) {
        super(context);
    }

    public ScrollWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
